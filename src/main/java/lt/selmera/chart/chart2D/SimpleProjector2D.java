package lt.selmera.chart.chart2D;

import java.awt.Point;

import lt.selmera.chart.NormalizedPoint;

/**
 * Projects (0, 0) to the lower left and (1, 1) to the upper right corner of the area.
 */
public class SimpleProjector2D extends Projector2D {
    public Point project(NormalizedPoint p, Point point) {
        Point2D p2 = (Point2D) p;
        point.x = projectionArea.x + (int) Math.round(p2.x * projectionArea.width);
        point.y = projectionArea.y + projectionArea.height - (int) Math.round(p2.y * projectionArea.height);
        return point;
    }
}
