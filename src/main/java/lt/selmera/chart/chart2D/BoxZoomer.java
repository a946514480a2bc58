/*
 * Lets the user drag a rectangle over the plot to narrow the view ranges of two
 * ScrollableAxisMappers, or click to widen them. A press inside the plot with the style's modifier
 * mask records dragStart; drags clamp dragEnd to the plot and redraw the XOR rectangle; release
 * erases it and zooms. activate and deactivate add and remove the listeners on the chart
 * container. If axes are given through enableDigitization, points snap to the nearest mark of each
 * axis's finest visible scale, and the cached plot bounds are cleared on every paint.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lt.selmera.chart.AbstractChartPlugin;
import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.Projector;
import lt.selmera.chart.ScrollableAxisMapper;

/**
 * Zooms into the plot rectangle on clicks and drags into its
 * associated AxisMappers.
 *
 */
public class BoxZoomer
    extends AbstractChartPlugin
    implements MouseListener, MouseMotionListener {

    /**
     * Creates a new plugin instance to work on with
     * the supplied axis mappers.
     */
    public BoxZoomer(
        ScrollableAxisMapper xAxisMapper,
        ScrollableAxisMapper yAxisMapper) {

        // Both mappers are final; each zoom reads and changes their view ranges.
        xMapper = xAxisMapper;
        yMapper = yAxisMapper;
    }

    public BoxZoomer(Axis2DX xa, Axis2DY ya) {
        // Each axis's mapper must be a ScrollableAxisMapper, or the cast throws
        // ClassCastException.
        this((ScrollableAxisMapper)xa.getMapper(), (ScrollableAxisMapper)ya.getMapper());
        enableDigitization(xa, ya);
    }

    /**
     * The axes given here turn on snapping in toNormalizedX and toNormalizedY; without them raw
     * fractions are used.
     */
    public void enableDigitization(Axis2DX xa, Axis2DY ya) {
        this.xAxis = xa;
        this.yAxis = ya;
    }

    public void activate() {
        chart().container().addMouseListener(this);
        chart().container().addMouseMotionListener(this);
    }

    public void deactivate() {
        chart().container().removeMouseListener(this);
        chart().container().removeMouseMotionListener(this);
    }

    /**
     * Zooms out all axes on a click with the configured modifiers.
     */
    public void mouseClicked(MouseEvent e) {
        // The modifiers must equal the style mask exactly, so any extra held key stops the zoom;
        // the event is consumed so other listeners ignore it.
        int mask = chart().getStyle().getFlag("", decodeString(""));
        if (!e.isConsumed()
            && (e.getModifiers() == mask)
            && getPlotBounds().contains(e.getPoint())) {

            // zoom out
            zoomOut();

            e.consume();
        }
    }

    /* Unused part */
    public void mouseEntered(MouseEvent e) {/* do nothing */}

    public void mouseExited(MouseEvent e) {/* do nothing */}

    public void mousePressed(MouseEvent e) {
        int mask = chart().getStyle().getFlag("", decodeString(""));
        if (!e.isConsumed()
            && (e.getModifiers() == mask)
            && getPlotBounds().contains(e.getPoint())) {

            // A zero-size rectangle marks the start; an XOR rectangle drawn twice at the same
            // place erases itself.
            dragStart = e.getPoint();
            Graphics g = chart().container().getUpdateGraphics();
            drawZoomRectangle(g, dragStart, dragStart);
            g.dispose();
            e.consume();
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Only a press followed by a drag zooms; otherwise both points are just reset.
        if (dragStart != null && dragEnd != null) {
            Graphics g = chart().container().getUpdateGraphics();
            // Drawing the last rectangle again in XOR mode erases it before the zoom repaints the
            // chart.
            drawZoomRectangle(g, dragStart, dragEnd);
            g.dispose();
            zoomToBox(dragStart, dragEnd);
            e.consume();
        }

        // Clearing both points ends the drag, so paint draws nothing and a new press starts fresh.
        dragEnd = dragStart = null;
    }

    /**
     * Unused
     */
    public void mouseMoved(MouseEvent e) {/* do nothing */}

    /**
     * Updates currently dragged zoom rectangle.
     */
    public void mouseDragged(MouseEvent e) {
        // Drags not begun by an accepted press are ignored.
        if (dragStart == null)
            return;

        final Point previousDragEnd = dragEnd;
        dragEnd = e.getPoint();
        //restrict initial drag rectangle to plot bounds
        final Rectangle bounds = getPlotBounds();
        // The end point is clamped to the plot; bounds x 50, width 300 and mouse x 400 give x 350.
        if (dragEnd.x < bounds.x)
            dragEnd.x = bounds.x;
        if (dragEnd.y < bounds.y)
            dragEnd.y = bounds.y;
        if (dragEnd.x > bounds.x + bounds.width)
            dragEnd.x = bounds.x + bounds.width;
        if (dragEnd.y > bounds.y + bounds.height)
            dragEnd.y = bounds.y + bounds.height;
        // unpaint old zoom rectangle, paint new zoom
        // rectangle -- in xor mode
        if (previousDragEnd == null || !dragEnd.equals(previousDragEnd)) {
            Graphics g = chart().container().getUpdateGraphics();
            if (previousDragEnd != null) {
                drawZoomRectangle(g, dragStart, previousDragEnd);
            }
            drawZoomRectangle(g, dragStart, dragEnd);
            g.dispose();
        }
        e.consume();
    }

    /**
     * Draws the zoom rectangle between two points in XOR mode.
     */
    public void drawZoomRectangle(Graphics g, Point p0, Point p1) {
        // Corners are normalised, snapped if axes are set, and projected back, so the box shows
        // the snapped points.
        Projector proj = chart().projector();
        p0 = proj.project(new Point2D(toNormalizedX(p0), toNormalizedY(p0)));
        p1 = proj.project(new Point2D(toNormalizedX(p1), toNormalizedY(p1)));

        // XOR with dark gray and white; redrawing the same rectangle puts the pixels back.
        g.setXORMode(Color.darkGray);
        g.setColor(Color.white);
        g.drawRect(
            Math.min(p0.x, p1.x),
            Math.min(p0.y, p1.y),
            Math.abs(p0.x - p1.x),
            Math.abs(p0.y - p1.y));
        g.setPaintMode();
        g.setColor(Color.darkGray);
        // The start corner is marked with a six-pixel dot in normal paint mode.
        g.fillOval(p0.x - 3, p0.y - 3, 6, 6);
    }

    /**
     * Draws current zoom rectangle.
     */
    public void paint(Graphics g) {
        if (dragStart != null && dragEnd != null)
            drawZoomRectangle(g, dragStart, dragEnd);

        // The cache is cleared each paint so the plot bounds are recomputed on the next event.
        plotBounds = null;
    }

    private double toNormalizedX(Point p) {
        Rectangle r = getPlotBounds();
        // 0 at the plot's left edge, 1 at its right; x 50, width 200 and p.x 150 give 0.5.
        double d = (double)(p.x - r.x) / (double)r.width;
        if (xAxis != null) {
            AxisScale scale = xAxis.getFinestVisibleScale();
            if (scale != null)
                d = scale.mapMark(scale.findNearestMark(d));
        }
        return d;
    }

    private double toNormalizedY(Point p) {
        Rectangle r = getPlotBounds();
        // Screen y is flipped so the bottom is 0 and the top is 1; y 20, height 100 and p.y 45
        // give 0.75.
        double d = (double)(r.y + r.height - p.y) / (double)r.height;
        if (yAxis != null) {
            AxisScale scale = yAxis.getFinestVisibleScale();
            if (scale != null)
                d = scale.mapMark(scale.findNearestMark(d));
        }
        return d;
    }

    /**
     * Axis plot bounds.
     */
    private Rectangle getPlotBounds() {
        // The rectangle starts at zero size at the projected origin and grows to include the
        // projected (1,1) corner.
        if (plotBounds == null) {
            final Projector proj = chart().projector();
            Point origin = proj.project(new Point2D(0.0, 0.0));
            plotBounds = new Rectangle(origin);
            Point corner = proj.project(new Point2D(1.0, 1.0));
            plotBounds.add(corner);
        }

        return plotBounds;
    }

    /**
     * Narrows the view ranges of both mappers to the
     * given screen rectangle.
     */
    private void zoomToBox(Point p0, Point p1) {
        //get screen coordinates, project to axes
        double minX = toNormalizedX(p0);
        double maxX = toNormalizedX(p1);
        double minY = toNormalizedY(p0);
        double maxY = toNormalizedY(p1);

        AxisMapperRange range;

        // Zooms only if the snapped box has nonzero width and height; Math.min and Math.max let
        // the drag go any way. Range 10 to 30 with fractions 0.25 and 0.75 becomes 15 to 25.
        if (minX != maxX && minY != maxY) {
            range = xMapper.getViewRange();
            final double w = range.getMaximum() - range.getMinimum();
            range.setRange(
                range.getMinimum() + w * Math.min(minX, maxX),
                range.getMinimum() + w * Math.max(minX, maxX));
        }
        if (minX != maxX && minY != maxY) {
            range = yMapper.getViewRange();
            final double w = range.getMaximum() - range.getMinimum();
            range.setRange(
                range.getMinimum() + w * Math.min(minY, maxY),
                range.getMinimum() + w * Math.max(minY, maxY));
        }

        if (chart() != null)
            chart().repaint();
    }

    /**
     * Same as zoom to box, but for normal clicks and all axes
     */
    private void zoomOut() {
        // Each range triples in width around its centre; 10 to 30 becomes -10 to 50.
        AxisMapperRange range;
        // widen each range by its own width on both sides
        range = xMapper.getViewRange();
        final double xw = range.getMaximum() - range.getMinimum();
        range.setRange(
            range.getMinimum() - xw,
            range.getMaximum() + xw);
        range = yMapper.getViewRange();
        final double yw = range.getMaximum() - range.getMinimum();
        range.setRange(
            range.getMinimum() - yw,
            range.getMaximum() + yw);

        if (chart() != null)
            chart().repaint();
    }

    //start drag point
    private Point dragStart = null;

    //temporary end drag point
    private Point dragEnd = null;

    //cached plot area bounds
    private Rectangle plotBounds;

    /**
     * Mapper reference.
     */
    private final ScrollableAxisMapper xMapper, yMapper;

    /**
     * Null unless enableDigitization set it; then its finest visible scale snaps the x fractions.
     */
    private Axis2DX xAxis;

    private Axis2DY yAxis;

    /**
     * Each character is XORed with a key picked by its index modulo 5; applying it twice gives
     * back the input.
     */
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
