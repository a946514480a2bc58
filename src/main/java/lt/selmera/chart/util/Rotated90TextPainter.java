/*
 * TextPainter that draws its text turned 90 degrees counterclockwise. It swaps the preferred width
 * and height, and it paints through a rotated copy of the Graphics, so the Graphics must be a
 * Graphics2D.
 */
package lt.selmera.chart.util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import lt.selmera.b.TextPainter;

public class Rotated90TextPainter extends TextPainter {

    /**
     * Example: an 80x14 horizontal label reports 14x80.
     */
    public Dimension getPreferredSize(FontMetrics fontMetrics) {
        final Dimension size = super.getPreferredSize(fontMetrics);
        final int t = size.width;
        size.width = size.height;
        size.height = t;
        return size;
    }

    /**
     * Moves the origin to the centre of rect and rotates by -90 degrees, then passes a swapped
     * rectangle centred on the origin. Example: rect (10,20,14,80) gives centre (17,60) and an
     * inner rectangle (-40,-7,80,14). Working on a copy keeps the transform off the caller's
     * Graphics.
     */
    public void paint(Graphics graphics, Rectangle rect) {
        Graphics2D g2 = (Graphics2D) graphics.create();
        g2.translate(rect.x + rect.width / 2, rect.y + rect.height / 2);
        g2.rotate(-Math.PI / 2);
        super.paint(g2, new Rectangle(-rect.height / 2, -rect.width / 2, rect.height, rect.width));
        g2.dispose();
    }

    public Rotated90TextPainter(String s, int verticalAlignment, int horizontalAlignment) {
        super(s, verticalAlignment, horizontalAlignment);
    }

    public Rotated90TextPainter(String s) {
        super(s);
    }

    public Rotated90TextPainter(String[] strings) {
        super(strings);
    }

    public Rotated90TextPainter() {
    }
}
