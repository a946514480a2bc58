package lt.selmera.chart.chart2D;

import lt.selmera.chart.NormalizedPoint;

/**
 * A point of a 2D chart's plane, both values in the 0..1 range.
 */
public class Point2D extends NormalizedPoint {
    /**
     * Public and mutable so mappers and projectors can fill a point in place.
     */
    public double x;
    public double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
