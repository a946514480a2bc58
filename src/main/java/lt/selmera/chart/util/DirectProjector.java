/*
 * Projector that performs no projection: it casts the point to Point2D and truncates x and y to
 * pixels, so (12.7, -3.2) becomes (12, -3). The projection area is ignored, and a single shared
 * instance is used.
 */
package lt.selmera.chart.util;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;
import lt.selmera.chart.chart2D.Point2D;

public class DirectProjector implements Projector {

    public static final DirectProjector INSTANCE = new DirectProjector();

    public void setProjectionArea(Rectangle projectionArea) {
    }

    /**
     * Returns a new empty rectangle on every call.
     */
    public Rectangle getProjectionArea() {
        return new Rectangle();
    }

    public void prepare() {
    }

    public Point project(NormalizedPoint p) {
        final Point2D p2 = (Point2D) p;
        return new Point((int) p2.x, (int) p2.y);
    }

    /**
     * Writes into the caller's Point and returns it, avoiding an allocation.
     */
    public Point project(NormalizedPoint p, Point point) {
        final Point2D p2 = (Point2D) p;
        point.x = (int) p2.x;
        point.y = (int) p2.y;
        return point;
    }

    private DirectProjector() {
    }
}
