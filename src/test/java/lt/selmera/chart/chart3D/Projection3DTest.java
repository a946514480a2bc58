/*
 * Tests the 3D projector and the engine parts that rely on it. These include the transform round
 * trip, depth ordering, screen positions, and hitting a surface cell with a line cast back from a
 * screen pixel. They also cover shading under a light direction and the growth of a dot marker
 * with nearness. Every projector comes from the helper, which sets a 180x180 area and calls
 * prepare before use.
 */
package lt.selmera.chart.chart3D;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.chart2D.Point2D;
import lt.selmera.chart.chart3D.engine.Environment3D;
import lt.selmera.chart.chart3D.engine.Line3D;
import lt.selmera.chart.chart3D.engine.Point3D;
import lt.selmera.chart.chart3D.engine.ShadowedSurfaceColor;
import lt.selmera.chart.chart3D.engine.SurfaceRectangle;
import lt.selmera.chart.chart3D.engine.Vector3D;
import lt.selmera.chart.marker.Dot3DMarker;

import org.junit.Test;

public class Projection3DTest {

    private static Projector3D projector() {
        Projector3D projector = new Projector3D();
        projector.setProjectionArea(new Rectangle(0, 0, 180, 180));
        projector.prepare();
        return projector;
    }

    @Test
    public void transformIsUndoneAndNearerPointsHaveLessDepth() {
        Projector3D projector = projector();
        Point3D p = new Point3D(0.2, 0.7, 0.9);
        projector.transform(p);
        projector.untransform(p);
        assertEquals(0.2, p.x, 1e-9);
        assertEquals(0.7, p.y, 1e-9);
        assertEquals(0.9, p.z, 1e-9);

        // The two points differ only in y. The point at y=1 is expected to be nearer, that is, to
        // have the smaller depth.
        Point3D back = new Point3D(0.5, 0.0, 0.5), front = new Point3D(0.5, 1.0, 0.5);
        projector.transform(back);
        projector.transform(front);
        assertTrue(front.depth < back.depth);
        // The cube centre lands at the centre (90,90) of the area. A 3D point with z=0 is expected
        // to project like the 2D point with the same x and y.
        assertEquals(new Point(90, 90), projector.project(new Point3D(0.5, 0.5, 0.5)));
        assertEquals(projector.project(new Point3D(0.3, 0.6, 0)), projector.project(new Point2D(0.3, 0.6)));
    }

    @Test
    public void aLineThroughAProjectedPointMeetsTheCellThere() {
        Projector3D projector = projector();
        // The corners are transformed before the cell is built. The normal comes from corners 0, 1
        // and 3.
        Point3D[] c = {new Point3D(0, 0, 0.5), new Point3D(0, 1, 0.5), new Point3D(1, 1, 0.5), new Point3D(1, 0, 0.5)};
        for (int i = 0; i < 4; i++) {
            projector.transform(c[i]);
        }
        Vector3D n = new Vector3D();
        n.setNormal(c[0], c[1], c[3]);
        SurfaceRectangle cell = new SurfaceRectangle(c[0], c[1], c[2], c[3], n, n, n, n,
                new ShadowedSurfaceColor(Color.red, 0.5f), Color.black);
        Point3D target = new Point3D(0.3, 0.6, 0.5);
        projector.transform(target);
        Point screen = projector.projectTo2D(target, new Point());
        // The line runs from depth -10 to 10 through the screen pixel of the target. Its hit point
        // is untransformed back to data space, and the 0.02 tolerance covers rounding to whole
        // pixels. A line through pixel (0,0) is expected to miss the cell.
        Point3D hit = cell.intersect(new Line3D(projector.projectBackTo3D(screen, -10), projector.projectBackTo3D(screen, 10)));
        projector.untransform(hit);
        assertEquals(0.3, hit.x, 0.02);
        assertEquals(0.6, hit.y, 0.02);
        assertNull(cell.intersect(new Line3D(projector.projectBackTo3D(new Point(0, 0), -10),
                projector.projectBackTo3D(new Point(0, 0), 10))));

        Environment3D environment = new Environment3D(projector);
        environment.setLightDirection(new Vector3D(0, 0, 2));
        ShadowedSurfaceColor color = new ShadowedSurfaceColor(Color.red, 0.5f);
        // With light along z, a normal along z keeps full red. A normal along x is expected to
        // give a red of about 128, roughly half of 255, in line with the 0.5f given to the color.
        assertEquals(Color.red, color.getColor(environment, new Vector3D(0, 0, 1)));
        assertEquals(128, color.getColor(environment, new Vector3D(1, 0, 0)).getRed(), 1);
    }

    @Test
    public void dot3DMarkerGrowsAsItComesNearer() {
        Projector3D projector = projector();
        Dot3DMarker marker = new Dot3DMarker();
        // The same x and z at y=0 and then y=1 should give a wider marker for the nearer point.
        marker.setLocation(projector, new Point3D(0.5, 0.0, 0.5));
        int far = marker.getBounds().width;
        marker.setLocation(projector, new Point3D(0.5, 1.0, 0.5));
        assertTrue(marker.getBounds().width > far);
    }
}
