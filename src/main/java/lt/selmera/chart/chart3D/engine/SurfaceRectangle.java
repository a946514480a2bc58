package lt.selmera.chart.chart3D.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A cell of a surface: four transformed corners with their normals, filled with its lit colour
 * and outlined.
 */
public class SurfaceRectangle {
    private final Point3D[] corners;
    private final Vector3D normal = new Vector3D();
    private final ShadowedSurfaceColor color;
    private final Color outlineColor;

    public SurfaceRectangle(Point3D p1, Point3D p2, Point3D p3, Point3D p4,
                            Vector3D n1, Vector3D n2, Vector3D n3, Vector3D n4,
                            ShadowedSurfaceColor color, Color outlineColor) {
        corners = new Point3D[] {p1, p2, p3, p4};
        normal.add(n1);
        normal.add(n2);
        normal.add(n3);
        normal.add(n4);
        normal.normalize();
        this.color = color;
        this.outlineColor = outlineColor;
    }

    public void draw(Graphics g, Environment3D environment) {
        int[] xs = new int[4];
        int[] ys = new int[4];
        Point p = new Point();
        for (int i = 0; i < 4; i++) {
            environment.getProjector().projectTo2D(corners[i], p);
            xs[i] = p.x;
            ys[i] = p.y;
        }
        g.setColor(color.getColor(environment, normal));
        g.fillPolygon(xs, ys, 4);
        g.setColor(outlineColor != null ? outlineColor : g.getColor());
        g.drawPolygon(xs, ys, 4);
    }

    /** Returns where the line meets the cell, or null; the cell is taken as two triangles. */
    public Point3D intersect(Line3D line) {
        Point3D p = intersect(line, corners[0], corners[1], corners[2]);
        return p != null ? p : intersect(line, corners[0], corners[2], corners[3]);
    }

    private static Point3D intersect(Line3D line, Point3D a, Point3D b, Point3D c) {
        double dx = line.p2.x - line.p1.x, dy = line.p2.y - line.p1.y, dz = line.p2.z - line.p1.z;
        double e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
        double e2x = c.x - a.x, e2y = c.y - a.y, e2z = c.z - a.z;
        double px = dy * e2z - dz * e2y, py = dz * e2x - dx * e2z, pz = dx * e2y - dy * e2x;
        double det = e1x * px + e1y * py + e1z * pz;
        if (Math.abs(det) < 1e-12) {
            return null;
        }
        double tx = line.p1.x - a.x, ty = line.p1.y - a.y, tz = line.p1.z - a.z;
        double u = (tx * px + ty * py + tz * pz) / det;
        double qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
        double v = (dx * qx + dy * qy + dz * qz) / det;
        if (u < 0 || v < 0 || u + v > 1) {
            return null;
        }
        double t = (e2x * qx + e2y * qy + e2z * qz) / det;
        return new Point3D(line.p1.x + t * dx, line.p1.y + t * dy, line.p1.z + t * dz);
    }
}
