/*
 * Tests core chart pieces in isolation: style lookup with its fallbacks, hit testing in a hot spot
 * map, rendering and invalidation in a composite view, and building data models from arrays. Each
 * test builds its own objects. The first test also writes into the shared default stylesheet, and
 * that entry stays in place for any later test in the same JVM.
 */
package lt.selmera.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import lt.selmera.chart.view.CompositeView;

import org.junit.Test;

public class ChartCoreTest {

    @Test
    public void styleLooksUpItsOwnValuesThenTheStylesheetsDefaults() {
        Style style = new Style();
        // A new style with nothing set is expected to return the default stylesheet's font for the
        // empty key.
        assertEquals(Stylesheet.getDefault().lookup("", StylesheetConstants.FONT), style.getFont());
        assertTrue(style.getFont() instanceof Font);

        style.setForeground(Color.red);
        style.setColor("1", StylesheetConstants.FOREGROUND, Color.green);
        assertEquals(Color.red, style.getForeground());
        assertEquals(Color.red, style.getForeground("2"));
        assertEquals(Color.green, style.getForeground("1"));

        // This changes the global default stylesheet. Once the style is tagged "series", its
        // lookup of "marker" is expected to reach this entry.
        Stylesheet.getDefault().setObject("series", "marker", "default");
        style.setTag("series");
        assertEquals("default", style.getObject("marker"));
        // Storing null explicitly is expected to hide the stylesheet default, not fall back to it.
        style.setObject("marker", null);
        assertNull(style.getObject("marker"));

        // The sub-style and its parent see each other's values. A background set on the sub-style
        // shows through the parent's keyed getter, and the sub-style inherits the parent's red
        // foreground and its flags. A flag that was never set reads as 0.
        Style bar = style.getSubStyle("3");
        bar.setBackground(Color.blue);
        assertEquals(Color.blue, style.getBackground("3"));
        assertEquals(Color.red, bar.getForeground());
        assertEquals(0, style.getFlag("unset"));
        style.setFlag("orientation", 1);
        assertEquals(1, bar.getFlag("orientation"));
    }

    @Test
    public void hotSpotMapFindsTheEntityLastMappedUnderAPointAndClearsOwnedSpots() {
        Chart parent = new Chart() {
            public Projector projector() {
                return null;
            }
        };
        SimpleHotSpotMap map = new SimpleHotSpotMap();
        ChartEntity bar = new IndexedChartElementEntity(parent, 0);
        ChartEntity label = new IndexedChartElementEntity(parent, 1);
        map.mapEntity(bar, new Rectangle(0, 0, 10, 10));
        // The triangle overlaps the 10x10 rectangle. Point (6,6) lies in both shapes and resolves
        // to the entity mapped later, (2,2) lies only in the rectangle, and (30,30) lies in
        // neither.
        map.mapEntity(label, new Polygon(new int[] {5, 20, 5}, new int[] {5, 5, 20}, 3));
        assertSame(label, map.findEntityAt(new Point(6, 6)));
        assertSame(bar, map.findEntityAt(new Point(2, 2)));
        assertNull(map.findEntityAt(new Point(30, 30)));
        // The expected position (5,5) is the centre of the bar's 0..10 rectangle.
        assertEquals(new Point(5, 5), map.getEntityPosition(bar));

        map.clearEntity(bar);
        assertSame(label, map.findEntityAt(new Point(6, 6)));
        map.clearEntity(parent);
        assertNull(map.findEntityAt(new Point(6, 6)));
    }

    /**
     * The counter records how often the composite actually painted this view.
     */
    static class Box extends AbstractView {
        int painted;

        protected void paint(Graphics g) {
            painted++;
        }
    }

    @Test
    public void compositeViewRendersTheViewsInTheClipAndFollowsTheirInvalidation() {
        CompositeView composite = new CompositeView();
        Box inside = new Box(), outside = new Box();
        inside.setBounds(new Rectangle(0, 0, 10, 10));
        outside.setBounds(new Rectangle(100, 100, 10, 10));
        composite.addView(inside);
        composite.addView(outside);
        // With a 50x50 clip, the box at 0..10 intersects it and is painted once, while the box at
        // 100..110 lies outside and is skipped. validate runs before render.
        Graphics g = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setClip(0, 0, 50, 50);
        composite.validate(g);
        composite.render(g);
        assertEquals(1, inside.painted);
        assertEquals(0, outside.painted);

        // A one-element array lets the anonymous listener update a counter from inside its method.
        final int[] invalidated = {0};
        composite.addViewListener(new ViewListener() {
            public void viewInvalidated(View view) { invalidated[0]++; }
            public void viewActivated(View view) { }
            public void viewDeactivated(View view) { }
        });
        // Resizing a child is expected to reach the composite's listener as exactly one
        // invalidation.
        inside.setBounds(new Rectangle(0, 0, 20, 20));
        assertEquals(1, invalidated[0]);
        // The expected preferred size is 400x300, which does not depend on how small the children
        // are.
        assertEquals(new Dimension(400, 300), composite.getPreferredSize(g));
    }

    @Test
    public void dataModelUtilitiesBuildModelsOverArrays() {
        // The number of arrays passed picks the overload: one array gives a 1D model and three
        // give a 3D model. Values come back as Number, so index 1 of {1,2} is 2.0, y index 1 is
        // 4.0 and z index 0 is 5.0.
        ChartDataModel1D one = ChartDataModelUtils.buildModel(new double[] {1, 2});
        ChartDataModel3D three = ChartDataModelUtils.buildModel(new double[] {1, 2}, new double[] {3, 4}, new double[] {5, 6});
        assertEquals(2, one.getValueCount());
        assertEquals(2.0, ((Number) one.getValueAt(1)).doubleValue(), 0);
        assertEquals(4.0, ((Number) three.getYValueAt(1)).doubleValue(), 0);
        assertEquals(5.0, ((Number) three.getZValueAt(0)).doubleValue(), 0);
    }
}
