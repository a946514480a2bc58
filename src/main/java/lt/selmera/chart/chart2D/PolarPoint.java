package lt.selmera.chart.chart2D;

import lt.selmera.chart.NormalizedPoint;

/**
 * A point given by its angle, in radians clockwise from the top, and its radius, 1 standing for
 * the smaller side of the projection area.
 */
public class PolarPoint extends NormalizedPoint {
    public double angle;
    public double radius;

    public PolarPoint(double angle, double radius) {
        this.angle = angle;
        this.radius = radius;
    }

    /**
     * Both fields start at 0, which projects to the centre.
     */
    public PolarPoint() {
    }
}
