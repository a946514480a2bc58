/*
 * Paints a separator with a title: a horizontal XSeparator with a non-empty title gets its text at
 * the title position and a two-tone line on each side, GAP pixels from the text. Vertical or
 * untitled separators paint and size as plain ones. Sizing uses the same test as painting, so the
 * preferred and minimum sizes leave room for the title.
 */
package com.syvotia.swing.plaf.basic;

import com.syvotia.swing.XSeparator;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * 带标题的分隔条UI代理：标题画在其位置（LEFT、CENTER或RIGHT），分隔线占据其余的空间
 */
public class BasicXSeparatorUI extends BasicSeparatorUI {

    // 标题与分隔线之间的间距
    private static final int GAP = 4;

    public static ComponentUI createUI(JComponent c) {
        return new BasicXSeparatorUI();
    }

    @Override
    protected void installDefaults(JSeparator s) {
        // Colours and font are put in only where the component has none or has a UI resource
        // value, so values the application set are kept.
        super.installDefaults(s);
        // 分隔条本身没有字体，标题使用标签的字体
        LookAndFeel.installColorsAndFont(s, "Separator.background", "Separator.foreground", "Label.font");
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        XSeparator separator = (XSeparator) c;
        String title = separator.getTitle();
        if (separator.getOrientation() == SwingConstants.VERTICAL || title == null || title.length() == 0) {
            super.paint(g, c);
            return;
        }
        Dimension size = c.getSize();
        Insets insets = c.getInsets();
        FontMetrics fm = c.getFontMetrics(c.getFont());
        int textWidth = fm.stringWidth(title);
        int width = size.width - insets.left - insets.right;
        int textX;
        switch (separator.getTitlePosition()) {
            case SwingConstants.CENTER:
                // The title is centred in the inner width: a width of 100 and a text width of 40
                // give textX = insets.left + 30.
                textX = insets.left + (width - textWidth) / 2;
                break;
            case SwingConstants.RIGHT:
                textX = insets.left + width - textWidth;
                break;
            default:
                textX = insets.left;
        }
        int height = size.height - insets.top - insets.bottom;
        // Centres the text's line box vertically: an inner height of 20 with a font height of 14
        // and an ascent of 11 puts the baseline at insets.top + 14.
        int baseline = insets.top + (height - fm.getHeight()) / 2 + fm.getAscent();
        g.setColor(c.getForeground());
        g.drawString(title, textX, baseline);

        int lineY = insets.top + height / 2;
        // The left segment ends GAP before the text. At the LEFT position it would end before it
        // starts, so drawLine skips it.
        drawLine(g, c, insets.left, textX - GAP, lineY);
        drawLine(g, c, textX + textWidth + GAP, insets.left + width, lineY);
    }

    /**
     * Draws nothing when the segment is empty or reversed, and treats x2 as exclusive. A second
     * line in the brightened background colour goes one pixel below the first.
     */
    private void drawLine(Graphics g, JComponent c, int x1, int x2, int y) {
        if (x2 <= x1) {
            return;
        }
        g.setColor(c.getForeground());
        g.drawLine(x1, y, x2 - 1, y);
        g.setColor(c.getBackground().brighter());
        g.drawLine(x1, y + 1, x2 - 1, y + 1);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        String title = ((XSeparator) c).getTitle();
        if (((XSeparator) c).getOrientation() == SwingConstants.VERTICAL || title == null || title.length() == 0) {
            return size;
        }
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets insets = c.getInsets();
        // The width is the title plus GAP on each side plus the insets. The height is never less
        // than the plain separator's.
        return new Dimension(fm.stringWidth(title) + 2 * GAP + insets.left + insets.right,
                Math.max(size.height, fm.getHeight() + insets.top + insets.bottom));
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }
}
