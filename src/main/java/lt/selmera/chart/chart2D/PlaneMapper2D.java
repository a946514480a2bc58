package lt.selmera.chart.chart2D;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.PlaneMapper;

/**
 * Maps the x and y values straight onto a {@link Point2D}.
 */
public class PlaneMapper2D implements PlaneMapper {
    public NormalizedPoint map(double x, double y) {
        return new Point2D(x, y);
    }

    public NormalizedPoint map(double x, double y, NormalizedPoint point) {
        // The point must be a Point2D, as made by map(x, y), or the cast fails.
        Point2D p = (Point2D) point;
        p.x = x;
        p.y = y;
        return p;
    }
}
