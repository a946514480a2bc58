package com.syvotia.swing;

import static org.junit.Assert.*;

import com.syvotia.swing.plaf.basic.XBasicLookAndFeel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.Test;

public class ComponentsTest {

    @Test
    public void cardPaneShowsOnlyTheSelectedCardAndTellsItsListeners() {
        JCardPane pane = new JCardPane();
        JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
        pane.add(a);
        pane.add(b);
        final int[] changes = {0};
        pane.addChangeListener(e -> changes[0]++);
        pane.setSelectedIndex(1);
        assertTrue(b.isVisible());
        assertFalse(a.isVisible());
        assertEquals(1, changes[0]);

        pane.add(c, 0);
        assertSame(b, pane.getSelectedComponent());
        pane.remove(2);
        assertSame(a, pane.getSelectedComponent());
        assertTrue(a.isVisible());
        assertFalse(c.isVisible());

        pane.setBackground(Color.red);
        pane.setSize(20, 20);
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        pane.paint(img.getGraphics());
        assertEquals(Color.red.getRGB(), img.getRGB(10, 10));
    }

    private static int firstTextColumn(XSeparator s) {
        s.setSize(200, s.getPreferredSize().height);
        BufferedImage img = new BufferedImage(200, s.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, s.getHeight());
        s.setForeground(Color.black);
        s.paint(g);
        int line = s.getHeight() / 2;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < s.getHeight(); y++) {
                if (y != line && y != line + 1 && img.getRGB(x, y) != Color.white.getRGB()) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void separatorPaintsItsTitleAtItsTitlePosition() {
        XSeparator s = new XSeparator("Title");
        assertTrue(s.getPreferredSize().width > 20);
        assertTrue(firstTextColumn(s) < 10);
        s.setTitlePosition(SwingConstants.RIGHT);
        assertTrue(firstTextColumn(s) > 150);
    }

    @Test
    public void lookAndFeelPutsTheBundleAndIconsIntoTheDefaults() {
        XBasicLookAndFeel.getInstance();
        assertEquals("Cancel", UIManager.getString("WizardPane.cancelText"));
        assertEquals(16, ((Icon) UIManager.get("Calendar.backIcon")).getIconWidth());
        assertTrue(UIManager.get("NavigationBar.arrowIcon") instanceof Icon);
        assertNotNull(new JWizardPaneBeanInfo().getIcon(BeanInfo.ICON_COLOR_32x32));
        assertNotNull(new JCardPaneBeanInfo().getIcon(BeanInfo.ICON_MONO_16x16));
        assertNull(new JCardPaneBeanInfo().getIcon(99));
    }
}
