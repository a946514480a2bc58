/*
 * Draws a diamond centred on the projected point, with corners dotSize/2 pixels above, below, left
 * and right of it. The fill and outline colours from the base class replace the current colour
 * only when they are non-null, and the caller's colour is restored afterwards.
 */
package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class DiamondMarker extends SimpleMarkerBase {

    int dotSize = 9;

    public void setDotSize(int val) {
        dotSize = val;
    }

    /**
     * With dotSize 9 at (100,50), this returns (96,46,10,10). The extra pixel covers the outline
     * drawn at the +4 corners.
     */
    public Rectangle getBounds() {
        Point p = projectedLocation;
        return new Rectangle(p.x - dotSize / 2, p.y - dotSize / 2, dotSize + 1, dotSize + 1);
    }

    public void draw(Graphics g) {
        int sx = projectedLocation.x;
        int sy = projectedLocation.y;
        Polygon p = new Polygon();
        p.addPoint(sx, sy - dotSize / 2);
        p.addPoint(sx + dotSize / 2, sy);
        p.addPoint(sx, sy + dotSize / 2);
        p.addPoint(sx - dotSize / 2, sy);
        Color c = g.getColor();
        if (fillColor != null) g.setColor(fillColor);
        g.fillPolygon(p.xpoints, p.ypoints, p.npoints);
        g.setColor(c);
        if (outlineColor != null) g.setColor(outlineColor);
        g.drawPolygon(p.xpoints, p.ypoints, p.npoints);
        g.setColor(c);
    }

}
