/*
 * Checks the geometry and layout helpers of the 2D package. These cover projection of unit-square
 * and polar points into a pixel area, how a radar mapper places its axes, how PolyPolygon chains
 * segments into lines, and containment, vertex comparison and bound clipping in ComplexPolygon.
 * They also cover which labels a linear label layouter keeps, and how IndexedClipList unites areas
 * by index. Every test uses only values it builds itself.
 */
package lt.selmera.chart.chart2D;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.ChartDataModelUtils;
import lt.selmera.chart.chart2D.engine.ComplexPolygon;
import lt.selmera.chart.chart2D.engine.PolyPolygon;
import lt.selmera.chart.mapper.MathAxisMapper;

import org.junit.Test;

public class PlaneAndLayoutTest {

    @Test
    public void projectorsPutTheUnitSquareAndPolarPointsIntoTheArea() {
        SimpleProjector2D projector = new SimpleProjector2D();
        projector.setProjectionArea(new Rectangle(10, 20, 100, 50));
        PlaneMapper2D plane = new PlaneMapper2D();
        // In the area (10,20,100,50), unit (0,0) goes to the bottom-left pixel (10,70) because y
        // grows upward, and (1,1) goes to the top-right (110,20).
        assertEquals(new Point(10, 70), projector.project(plane.map(0, 0)));
        assertEquals(new Point(110, 20), projector.project(plane.map(1, 1, plane.map(0, 0))));

        PolarProjector polar = new PolarProjector();
        polar.setProjectionArea(new Rectangle(0, 0, 200, 100));
        polar.prepare();
        // The centre of the 200x100 area is (100,50). Radius 0.4 at angle 0 goes 40 pixels up to
        // (100,10), and at pi/2 it goes 40 pixels right to (140,50), so angles turn clockwise from
        // the top.
        assertEquals(new Point(100, 10), polar.project(new PolarPoint(0, 0.4)));
        assertEquals(new Point(140, 50), polar.project(new PolarPoint(Math.PI / 2, 0.4)));
    }

    @Test
    public void radarMapperSpreadsTheAxesOverTheCircle() {
        RadarMapper mapper = new RadarMapper(new MathAxisMapper(0, 10));
        mapper.addModel(ChartDataModelUtils.buildModel(new double[] {1, 2, 3, 4}));
        mapper.addModel(ChartDataModelUtils.buildModel(new double[] {1, 2}));
        // Two models with 4 and 2 values give 4 axes, the larger count. Axis 1 is then a quarter
        // of the circle round, at pi/2.
        assertEquals(4, mapper.getAxisCount());
        PolarPoint p = mapper.map(1, new Double(5));
        assertEquals(Math.PI / 2, p.angle, 1e-9);
        assertEquals(0.2, p.radius, 1e-9);
    }

    @Test
    public void polyPolygonJoinsSegmentsIntoPolygons() {
        PolyPolygon contours = new PolyPolygon();
        // Segments 0-1 and 1-2 share x=1 and join, while 3-4 stays apart, giving 2 polygons.
        // Adding 2-3 bridges them into 1.
        contours.addSegment(0, 0, 1, 0);
        contours.addSegment(3, 0, 4, 0);
        contours.addSegment(1, 0, 2, 0);
        assertEquals(2, contours.getPolygonCount());
        contours.addSegment(2, 0, 3, 0);
        assertEquals(1, contours.getPolygonCount());
        // The reversed segment 5-4 still joins at x=4, so the line holds the 6 points 0..5.
        // Segment -1..0 then joins at the other end and becomes the first point.
        contours.addSegment(5, 0, 4, 0);
        ComplexPolygon line = contours.getPolygons()[0];
        assertEquals(6, line.size);
        assertEquals(5.0, line.xs[5], 0);
        contours.addSegment(-1, 0, 0, 0);
        assertEquals(-1.0, contours.getPolygons()[0].xs[0], 0);
    }

    @Test
    public void complexPolygonFindsInsidePointsMatchesVerticesAndClosesAtTheBounds() {
        ComplexPolygon triangle = new ComplexPolygon(0, 0);
        triangle.append(4, 0);
        triangle.append(0, 4);
        // (1,1) lies inside the triangle (0,0),(4,0),(0,4), while (3,3) lies beyond its hypotenuse
        // x+y=4.
        assertTrue(triangle.contains(1, 1));
        assertFalse(triangle.contains(3, 3));
        ComplexPolygon same = new ComplexPolygon(0, 0);
        same.append(4, 0);
        same.append(0, 4);
        assertTrue(triangle.hasSameVertices(same));

        ComplexPolygon corner = new ComplexPolygon(4, 2);
        corner.append(2, 4);
        // Clipping the open segment (4,2)-(2,4) is expected to add one vertex, the corner (4,4),
        // as the third point.
        corner.clipToBounds(false, 0, 4, 4, 0);
        assertEquals(3, corner.size);
        assertEquals(4.0, corner.xs[2], 0);
        assertEquals(4.0, corner.ys[2], 0);
    }

    /**
     * A test label whose position is its centre. moveTo recentres it, so moving edge to 95 sets
     * start to 90.
     */
    static class Label implements LinearLabelLayouter.Label {
        int start;
        final int length;
        final int level;

        Label(int start, int length, int level) {
            this.start = start;
            this.length = length;
            this.level = level;
        }

        public void moveTo(int position) { start = position - length / 2; }
        public int level() { return level; }
        public int position() { return start + length / 2; }
        public int startPos() { return start; }
        public int endPos() { return start + length; }
    }

    @Test
    public void labelLayouterKeepsCoarseLabelsAndDropsOverlapsAndLabelsOutOfRange() {
        DefaultLinearLabelLayouter layouter = new DefaultLinearLabelLayouter();
        LinearLabelLayouter copy = (LinearLabelLayouter) layouter.clone();
        copy.setVisibleRange(0, 100);
        Label edge = new Label(95, 10, 1);
        // Labels [40,50) at level 2 and [45,55) at level 1 overlap, and only the level 1 one is
        // expected to stay. Edge [95,105) crosses the end of 0..100 and is expected to move back
        // to start 90. [-30,-20) lies wholly outside and is dropped. The level 3 label is expected
        // to be dropped as well.
        Label[] labels = {new Label(40, 10, 2), new Label(45, 10, 1), edge, new Label(-30, 10, 1), new Label(70, 4, 3)};
        copy.layout(labels);
        assertNull(labels[0]);
        assertNotNull(labels[1]);
        assertSame(edge, labels[2]);
        assertEquals(90, edge.start);
        assertNull(labels[3]);
        assertNull(labels[4]);
    }

    @Test
    public void clipListUnitesAreasByIndexAndShiftsOnRemoval() {
        IndexedClipList clips = new IndexedClipList();
        clips.add(0, new Rectangle(0, 0, 5, 5));
        clips.add(2, new Rectangle(20, 0, 5, 5));
        clips.add(2, new Rectangle(20, 10, 5, 5));
        // Both rectangles at index 2 unite to (20,0,5,15). The range 1..2 skips the rectangle at
        // index 0.
        assertEquals(new Rectangle(20, 0, 5, 15), clips.getBounds(1, 2));
        // Removing index 0 is expected to shift index 2 down to 1. Clearing 0..5 leaves nothing,
        // so getBounds returns null.
        clips.removeRange(0, 0);
        assertEquals(new Rectangle(20, 0, 5, 15), clips.getBounds(1, 1));
        clips.clearRange(0, 5);
        assertNull(clips.getBounds(0, 5));
    }
}
