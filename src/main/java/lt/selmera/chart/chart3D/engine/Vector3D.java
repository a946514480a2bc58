package lt.selmera.chart.chart3D.engine;

/**
 * A direction in 3D.
 */
public class Vector3D {
    public double x;
    public double y;
    public double z;

    public Vector3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3D() {
    }

    public void add(Vector3D v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    /** Scales the vector to length 1; a zero vector stays as it is. */
    public void normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length > 0) {
            x /= length;
            y /= length;
            z /= length;
        }
    }

    /** Sets this to the unit normal of the plane through a, b and c: (b - a) x (c - a). */
    public void setNormal(Point3D a, Point3D b, Point3D c) {
        double ux = b.x - a.x, uy = b.y - a.y, uz = b.z - a.z;
        double vx = c.x - a.x, vy = c.y - a.y, vz = c.z - a.z;
        x = uy * vz - uz * vy;
        y = uz * vx - ux * vz;
        z = ux * vy - uy * vx;
        normalize();
    }

    public double dot(Vector3D v) {
        return x * v.x + y * v.y + z * v.z;
    }
}
