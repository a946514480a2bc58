/*
 * Exercises 2D charts end to end, with plain JUnit and offscreen images. One test renders a
 * scatter series into a BufferedImage and checks pixels. Another asks a JChartPanel for the
 * tooltip at a projected point, using a model that supplies descriptions. A third feeds synthetic
 * mouse events to a BoxZoomer and reads the changed axis view ranges. Each test renders or paints
 * before calling chart.projector(), and reads pixel positions only after that.
 */
package lt.selmera.chart.chart2D;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import lt.selmera.chart.ChartDataModel2D;
import lt.selmera.chart.ChartDataModelAnnotations;
import lt.selmera.chart.ChartDataModelListener;
import lt.selmera.chart.ChartDataModelUtils;
import lt.selmera.chart.DirectChartRenderer;
import lt.selmera.chart.mapper.MathAxisMapper;
import lt.selmera.chart.mapper.ScrollableMathAxisMapper;
import lt.selmera.chart.marker.DotMarker;
import lt.selmera.chart.swing.JChartPanel;
import lt.selmera.chart.view.CompositeView;

import org.junit.Test;

public class Chart2DTest {

    /**
     * A fixed three-point model whose descriptions "point 0".."point 2" are what the tooltip test
     * expects. The listener methods do nothing because the data never changes.
     */
    static class AnnotatedModel implements ChartDataModel2D, ChartDataModelAnnotations {
        final double[] xs = {10, 20, 30}, ys = {30, 10, 50};
        public void addListener(ChartDataModelListener l) { }
        public void removeListener(ChartDataModelListener l) { }
        public int getValueCount() { return xs.length; }
        public Object getXValueAt(int i) { return new Double(xs[i]); }
        public Object getYValueAt(int i) { return new Double(ys[i]); }
        public String getLabelAt(int i) { return "p" + i; }
        public String getDescriptionAt(int i) { return "point " + i; }
    }

    /**
     * The image is filled white first, so any non-white pixel proves something was drawn there.
     * The bounds cover the whole 400x300 image before renderInto runs.
     */
    private static BufferedImage render(DirectChartRenderer renderer) {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        renderer.setBounds(new Rectangle(0, 0, 400, 300));
        renderer.renderInto(g);
        return image;
    }

    @Test
    public void scatterSeriesDrawsItsMarkersAboveTheXAxis() {
        Chart2D chart = new Chart2D();
        Axis2DX x = new Axis2DX(new MathAxisMapper(0, 6));
        x.setTitle("Time");
        chart.setXAxis(x);
        ScatterSeries series = new ScatterSeries(ChartDataModelUtils.buildModel(new double[] {3}, new double[] {3}),
                new PlaneMapper2D(), x.getMapper(), new MathAxisMapper(0, 6));
        series.showMarkers(new DotMarker());
        chart.addSeries(series);
        CompositeView view = new CompositeView();
        view.addView(chart);
        DirectChartRenderer renderer = new DirectChartRenderer(view);
        chart.setBounds(new Rectangle(0, 0, 400, 300));
        BufferedImage image = render(renderer);

        Point center = chart.projector().project(new Point2D(0.5, 0.5));
        assertNotEquals(Color.white.getRGB(), image.getRGB(center.x, center.y));
        Point origin = chart.projector().project(new Point2D(0, 0));
        // The pixel 50 to the right of the plot origin, on the same row, is expected to be drawn.
        assertNotEquals(Color.white.getRGB(), image.getRGB(origin.x + 50, origin.y));
        // The origin is expected to sit above the strip the x axis takes at the bottom, with 2
        // pixels of slack.
        assertTrue(origin.y < 300 - x.getHeight() + 2);
        assertNotNull(x.getFinestVisibleScale());

        // The same Rectangle object is changed and passed again. The view is still expected to
        // take the new width of 200.
        Rectangle reused = new Rectangle(0, 0, 300, 200);
        renderer.setBounds(reused);
        reused.setSize(200, 100);
        renderer.setBounds(reused);
        assertEquals(200, view.getBounds().width);
    }

    @Test
    public void chartPanelShowsTheDescriptionOfTheMarkerUnderTheMouseAsTooltip() {
        Chart2D chart = new Chart2D();
        ScatterSeries series = new ScatterSeries(new AnnotatedModel(), new PlaneMapper2D(),
                new MathAxisMapper(0, 60), new MathAxisMapper(0, 60));
        series.showMarkers(new DotMarker());
        chart.addSeries(series);
        JChartPanel panel = new JChartPanel(chart);
        panel.enableToolTips();
        chart.setContainer(panel);
        panel.setSize(300, 200);
        // The panel paints once into an offscreen image at 300x200, so the chart has been laid out
        // before projecting.
        panel.paintComponent(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());

        Point p = chart.projector().project(new Point2D(30 / 60.0, 50 / 60.0));
        assertEquals("point 2", panel.getToolTipText(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
        // Pixel (1,1) is far from every marker, so no tooltip is expected.
        assertNull(panel.getToolTipText(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false)));
    }

    @Test
    public void boxZoomerZoomsTheAxesToTheDraggedBox() {
        ScrollableMathAxisMapper xm = new ScrollableMathAxisMapper(0, 100);
        ScrollableMathAxisMapper ym = new ScrollableMathAxisMapper(0, 100);
        Chart2D chart = new Chart2D();
        BoxZoomer zoomer = new BoxZoomer(xm, ym);
        chart.addPlugin(zoomer);
        final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Overriding getUpdateGraphics sends any drawing made during the drag into the offscreen
        // image, so no on-screen component is needed.
        DirectChartRenderer renderer = new DirectChartRenderer(chart) {
            public Graphics getUpdateGraphics() {
                return image.getGraphics();
            }
        };
        renderer.setBounds(new Rectangle(0, 0, 200, 200));
        renderer.renderInto(image.getGraphics());

        JLabel source = new JLabel();
        Point from = chart.projector().project(new Point2D(0.25, 0.5));
        Point to = chart.projector().project(new Point2D(0.75, 1.0));
        // The drag goes from unit point (0.25,0.5) to (0.75,1.0). The zoomer is driven through
        // press, drag and release in that order.
        zoomer.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, from.x, from.y, 1, false));
        zoomer.mouseDragged(new MouseEvent(source, MouseEvent.MOUSE_DRAGGED, 0, 0, to.x, to.y, 1, false));
        zoomer.mouseReleased(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, to.x, to.y, 1, false));

        // The x view range should become about 0.25..0.75 and the y minimum about 0.5; the 0.02
        // tolerance allows for pixel rounding. With x viewing 0.25..0.75, mapBack(0.5) lands in
        // the middle of 0..100, so 50.
        assertEquals(0.25, xm.getViewRange().getMinimum(), 0.02);
        assertEquals(0.75, xm.getViewRange().getMaximum(), 0.02);
        assertEquals(0.5, ym.getViewRange().getMinimum(), 0.02);
        assertEquals(50.0, ((Number) xm.mapBack(0.5)).doubleValue(), 1.0);
    }
}
