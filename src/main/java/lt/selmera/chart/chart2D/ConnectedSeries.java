/*
 * Draws a series as a polyline through its points, clipped to the projection area and optionally
 * filled down to the Y value 0. drawLine maps each model value through the X and Y axis mappers
 * into normalized coordinates, where the visible X range is 0 to 1. It cuts the line where it
 * crosses those limits, projects points to pixels through the chart's projector and records each
 * point's pixel rectangle in markerBounds. handleDataModelChangeEvent uses those rectangles to
 * repaint only the region a data change touches.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;

import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.ChartDataModel2D;
import lt.selmera.chart.ChartDataModelChangeEvent;
import lt.selmera.chart.IndexedDataModelChangeEvent;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.PlaneMapper;
import lt.selmera.chart.Projector;
import lt.selmera.chart.legend.LegendLineSymbol;
import lt.selmera.chart.legend.LegendSymbol;
import lt.selmera.chart.util.Graphics2DFallback;

/**
 * Visualizes data points connected with polyline.
 */
public class ConnectedSeries extends ScatterSeries {

    /**
     * Returns sample legend symbol.
     */
    public LegendSymbol createLegendSymbol() {
        // The legend shows a line sample built from this series' style, linked back to this
        // series.
        LegendSymbol li = new LegendLineSymbol(style);
        li.setReferencedEntity(this);
        return li;
    }

    /**
     * Configures fill color.
     */
    public void setFillColor(Color c) {
        // drawLine reads the color back with the same decoded key and fills only when it is not
        // null.
        style.setColor(decode(""), c);
    }

    /**
     * Configures fill composite.
     */
    public void setFillComposite(Composite c) {
        style.setComposite(c);
    }

    /**
     * Allows to configure stroke, used for line painting.
     */
    public void setStroke(Stroke stroke) {
        style.setStroke(stroke);
    }

    protected void drawLine(Graphics g) {
        Projector pr = chart().projector();
        if (pr instanceof Projector2D) {
            pr = chart().projector();
            Rectangle ar = pr.getProjectionArea();
            // Clips to the projection area minus its first column and first row.
            g.clipRect(ar.x + 1, ar.y + 1, ar.width - 1, ar.height - 1);
        }

        Polygon polygon = new Polygon();

        double lastx = 0, lasty = 0, startx = 0;
        NormalizedPoint np = mapper.map(0, 0);

        Point pp = new Point();
        int count = model.getValueCount();
        for (int i = 0; i < count; i++) {
            double x = xMapper.map(model.getXValueAt(i));
            double y = yMapper.map(model.getYValueAt(i));

            // Points with x < 0 are not added. The first point with x >= 0 starts the polyline,
            // and when an earlier point exists, the segment from it is first cut at x = 0.
            if (x >= 0) {
                if (polygon.npoints == 0) {
                    startx = x;
                    if (i != 0) {
                        // line enters the visible range: start it at the crossing with x = 0
                        double y0 = lasty + (y - lasty) / (x - lastx) * (0 - lastx);
                        // startx is where the fill's baseline begins: 0 when the line was cut,
                        // otherwise the first point's own x.
                        startx = 0;
                        chart().projector().project(mapper.map(0, y0, np), pp);
                        polygon.addPoint(pp.x, pp.y);
                        // The cut point is stored under the previous index, since it lies on the
                        // segment that starts there.
                        markerBounds.setBounds(i - 1, new Rectangle(pp));
                    }
                }
            }
            if (x > 1) {
                // line leaves the visible range: end it at the crossing with x = 1
                y = lasty + (y - lasty) / (x - lastx) * (1 - lastx);
                x = 1;
                // lastx becomes 1 so that the fill closes at the right edge of the visible range.
                lastx = x;
                chart().projector().project(mapper.map(x, y, np), pp);
                polygon.addPoint(pp.x, pp.y);
                markerBounds.setBounds(i, new Rectangle(pp));
                break;
            }
            if (x >= 0) {
                chart().projector().project(mapper.map(x, y, np), pp);
                polygon.addPoint(pp.x, pp.y);
                markerBounds.setBounds(i, new Rectangle(pp));
            }
            // lastx and lasty are updated for skipped points too, so the cut at x = 0 interpolates
            // from the point just before the visible one.
            lasty = y;
            lastx = x;
        }

        Color color = style.getColor(decode(""));
        if (count != 0 && color != null) {
            // The fill copies the polyline and closes it with two baseline points, first below
            // lastx and then below startx. The baseline is Y value 0 mapped and clamped into 0..1.
            Polygon fig = new Polygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
            double y = yMapper.map(new Double(0));
            y = Math.max(Math.min(y, 1), 0);
            chart().projector().project(mapper.map(lastx, y, np), pp);
            fig.addPoint(pp.x, pp.y);
            chart().projector().project(mapper.map(startx, y, np), pp);
            fig.addPoint(pp.x, pp.y);

            // The fill is painted before the line so the line stays on top; composite and stroke
            // are set back to null after use.
            Graphics2DFallback.strategy.setComposite(g, style.getComposite());
            g.setColor(color);
            g.fillPolygon(fig);
            Graphics2DFallback.strategy.setComposite(g, null);
        }

        Graphics2DFallback.strategy.setStroke(g, style.getStroke());
        g.setColor(style.getForeground());
        g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        Graphics2DFallback.strategy.setStroke(g, null);
    }

    protected void handleDataModelChangeEvent(ChartDataModelChangeEvent ae) {
        if (ae instanceof IndexedDataModelChangeEvent) {
            IndexedDataModelChangeEvent ide = (IndexedDataModelChangeEvent) ae;
            switch (ide.getAction()) {
            case IndexedDataModelChangeEvent.INSERTED:
                // An insertion changes the segments joining the new points to their neighbours, so
                // the repaint range is widened by one index on each side.
                repaint(getDataBounds(ide.getFirstIndex() - 1,
                              ide.getLastIndex() + 1));
                markerBounds.reset(ide.getFirstIndex(),
                                         ide.getLastIndex());
                return;
            case IndexedDataModelChangeEvent.DELETED:
                // The rectangles recorded at the last draw are read before remove drops them, so
                // the old segments around the deleted range are repainted away.
                repaint(markerBounds.getBounds(ide.getFirstIndex() - 1, ide.getLastIndex() + 1));
                markerBounds.remove(ide.getFirstIndex(),
                                         ide.getLastIndex());
                return;
            case IndexedDataModelChangeEvent.CHANGED:
                // A change repaints both where the points were drawn last time and where they now
                // lie.
                repaint(union(markerBounds.getBounds(ide.getFirstIndex() - 1,
                                               ide.getLastIndex() + 1),
                          getDataBounds(ide.getFirstIndex() - 1,
                            ide.getLastIndex() + 1)));
                return;
            }
        }

        // Events that are not indexed, or carry another action, fall back to a full repaint.
        repaint();
    }


    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String x) {
        char[] buf = x.toCharArray();

        for (int ix0 = 0; ix0 < buf.length; ix0++) {
            // Same scheme as in Chart2D but with a different five-position key, so strings encoded
            // for one class do not decode in the other.
            buf[ix0] ^= ((ix0 % 5) == 0 ? 85 : ((ix0 % 5) == 1 ? 32 : ((ix0 % 5) == 2 ? 107 : ((ix0 % 5) == 3 ? 10 : 47))));
        }

        return new String(buf);
    }

    private void initStyle() {
        style.setTag(decode(""));
    }

    {
        // Runs for both constructors before their bodies and sets this series' style tag.
        initStyle();
    }

    public ConnectedSeries(ChartDataModel2D model, PlaneMapper mapper,
                           AxisMapper xMapper, AxisMapper yMapper) {
        super(model, mapper, xMapper, yMapper);
    }

    public ConnectedSeries(ChartDataModel2D model, Axis2D xAxis,
                           Axis2D yAxis) {
        super(model, xAxis, yAxis);
    }
}
