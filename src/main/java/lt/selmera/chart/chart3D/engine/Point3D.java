package lt.selmera.chart.chart3D.engine;

import lt.selmera.chart.NormalizedPoint;

/**
 * A point in 3D. In the chart's normalized space x, y and z lie in 0..1; once transformed for
 * viewing, x grows to the right, y away from the viewer and z upwards, and depth tells how far
 * the point lies from the viewer (about 0..2).
 */
public class Point3D extends NormalizedPoint {
    public double x;
    public double y;
    public double z;
    public double depth;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D(Point3D p) {
        this(p.x, p.y, p.z);
        depth = p.depth;
    }
}
