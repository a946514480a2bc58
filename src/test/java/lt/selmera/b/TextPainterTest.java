package lt.selmera.b;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import lt.selmera.chart.util.Rotated90TextPainter;

import org.junit.Test;

public class TextPainterTest {

    private static Graphics graphics(BufferedImage image) {
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.black);
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        return g;
    }

    private static int firstInkColumn(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != Color.white.getRGB()) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void textIsSizedWithPaddingAndMarginsAndPaintedAtItsAlignment() {
        BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = graphics(image);
        FontMetrics fm = g.getFontMetrics();
        TextPainter painter = new TextPainter("ab\ncd", 1, 2);
        painter.setMargin(0);
        assertEquals(new Dimension(fm.stringWidth("ab"), 2 * fm.getHeight()), painter.getTextSize(fm));
        painter.setPadding(3);
        painter.setMargin(2);
        assertEquals(new Dimension(fm.stringWidth("ab") + 10, 2 * fm.getHeight() + 10), painter.getSize(g));

        painter.setText("x");
        painter.paint(g, new Rectangle(0, 0, 200, 40));
        assertTrue(firstInkColumn(image) < 10);
        g = graphics(image);
        painter.setHorizontalAlignment(3);
        painter.paint(g, new Rectangle(0, 0, 200, 40));
        assertTrue(firstInkColumn(image) > 180);

        Dimension turned = new Rotated90TextPainter("long text").getPreferredSize(fm);
        assertTrue(turned.height > turned.width);
    }

    @Test
    public void longLinesAreShortenedToTheMaximumLength() {
        TextPainter painter = new TextPainter("abcdefghij");
        painter.setMaxLength(6);
        assertEquals("abc...", painter.lines[0]);
        painter.setText(null);
        assertEquals(0, painter.lines.length);
    }
}
