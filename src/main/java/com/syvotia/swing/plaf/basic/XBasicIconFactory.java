/*
 * Builds small painted icons. Each call returns a new 5 by 3 down-pointing triangle drawn as three
 * shrinking horizontal lines.
 */
package com.syvotia.swing.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * 绘制的图标工厂
 */
public class XBasicIconFactory {

    public static Icon getDropDownArrowIcon() {
        return new DropDownArrowIcon();
    }

    /**
     * 向下的小三角箭头
     */
    static class DropDownArrowIcon implements Icon, UIResource, Serializable {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c == null ? Color.black : c.isEnabled() ? c.getForeground() : Color.gray);
            // Row i spans x+i to x+4-i, so the rows are 5, 3 and 1 pixels wide. The colour is
            // black without a component and gray when the component is disabled.
            for (int i = 0; i < 3; i++) {
                g.drawLine(x + i, y + i, x + 4 - i, y + i);
            }
        }

        public int getIconWidth() {
            return 5;
        }

        public int getIconHeight() {
            return 3;
        }
    }
}
