/*
 * Draws a dot of dotSize pixels centred on the projected point. The fill and outline colours are
 * used when set, and the previous colour is restored after each step.
 */
package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class DotMarker extends SimpleMarkerBase {

    int dotSize = 8;

    public void setDotSize(int val) {
        dotSize = val;
    }

    /**
     * With dotSize 8 at (100,50), this returns (96,46,9,9), which includes the outline's right and
     * bottom pixel.
     */
    public Rectangle getBounds() {
        Point p = projectedLocation;
        return new Rectangle(p.x - dotSize / 2, p.y - dotSize / 2, dotSize + 1, dotSize + 1);
    }

    public void draw(Graphics g) {
        Point p = projectedLocation;
        Color c = g.getColor();
        if (fillColor != null) g.setColor(fillColor);
        g.fillOval(p.x - dotSize / 2, p.y - dotSize / 2, dotSize, dotSize);
        g.setColor(c);
        if (outlineColor != null) g.setColor(outlineColor);
        g.drawOval(p.x - dotSize / 2, p.y - dotSize / 2, dotSize, dotSize);
        g.setColor(c);
    }

}
