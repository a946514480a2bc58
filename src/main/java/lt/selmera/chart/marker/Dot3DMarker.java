/*
 * Draws a circular dot whose radius shrinks with depth when a Projector3D is used, and which has a
 * fixed radius of 4 with any other projector. setLocation sets both the projected point and the
 * radius that getBounds and draw then read.
 */
package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;
import lt.selmera.chart.chart3D.Projector3D;
import lt.selmera.chart.chart3D.engine.Point3D;

public class Dot3DMarker extends SimpleMarkerBase {

    int radius;
    double depthScale = 1.8;

    /**
     * Under a 3D projector, the location must be a Point3D. It is copied first, so the transform
     * does not change the caller's point.
     */
    public void setLocation(Projector projector, NormalizedPoint location) {
        if (projector instanceof Projector3D) {
            Projector3D p3 = (Projector3D) projector;
            Point3D p = new Point3D((Point3D) location);
            p3.transform(p);
            p3.projectTo2D(p, projectedLocation);
            // The radius is 1.8*(2-depth), truncated. For example, depth 0.5 gives 2.7, so the
            // radius is 2, and depth 0 gives 3.6, so the radius is 3.
            radius = (int) (depthScale * (2.0 - p.depth));
        } else {
            radius = 4;
            super.setLocation(projector, location);
        }
    }

    /**
     * The width is 2r+1 because drawOval with size 2r touches pixel p.x+r.
     */
    public Rectangle getBounds() {
        Point p = projectedLocation;
        int r = radius;
        return new Rectangle(p.x - r, p.y - r, r * 2 + 1, r * 2 + 1);
    }

    public void draw(Graphics g) {
        Point p = projectedLocation;
        int r = radius;
        Color c = g.getColor();
        if (fillColor != null) g.setColor(fillColor);
        g.fillOval(p.x - r, p.y - r, r * 2, r * 2);
        g.setColor(c);
        if (outlineColor != null) g.setColor(outlineColor);
        g.drawOval(p.x - r, p.y - r, r * 2, r * 2);
        g.setColor(c);
    }

}
