/*
 * Projects polar points about the centre of the projection area. prepare must be called after
 * setProjectionArea, because project uses the centre and size that prepare computes.
 */
package lt.selmera.chart.chart2D;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

/**
 * Projects {@link PolarPoint}s around the centre of the area.
 */
public class PolarProjector implements Projector {
    private Rectangle projectionArea = new Rectangle();
    private int centerX;
    private int centerY;
    private int size;

    public void setProjectionArea(Rectangle projectionArea) {
        this.projectionArea = new Rectangle(projectionArea);
    }

    public Rectangle getProjectionArea() {
        return new Rectangle(projectionArea);
    }

    public void prepare() {
        centerX = projectionArea.x + projectionArea.width / 2;
        centerY = projectionArea.y + projectionArea.height / 2;
        // Radius 1 spans the smaller side, so in a 200 by 100 area radius 0.5 lies 50 pixels from
        // the centre.
        size = Math.min(projectionArea.width, projectionArea.height);
    }

    public Point project(NormalizedPoint p) {
        return project(p, new Point());
    }

    public Point project(NormalizedPoint p, Point point) {
        PolarPoint pp = (PolarPoint) p;
        double r = pp.radius * size;
        point.x = centerX + (int) Math.round(r * Math.sin(pp.angle));
        // Screen y grows downwards, so the cosine is subtracted: angle 0 points up and pi/2 points
        // right.
        point.y = centerY - (int) Math.round(r * Math.cos(pp.angle));
        return point;
    }
}
