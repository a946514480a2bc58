package lt.selmera.chart.chart3D.engine;

/**
 * The line through two points.
 */
public class Line3D {
    public final Point3D p1;
    public final Point3D p2;

    public Line3D(Point3D p1, Point3D p2) {
        this.p1 = p1;
        this.p2 = p2;
    }
}
