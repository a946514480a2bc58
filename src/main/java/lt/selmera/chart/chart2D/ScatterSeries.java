package lt.selmera.chart.chart2D;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.AbstractChartSeries;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.ChartDataModel2D;
import lt.selmera.chart.HotSpotMap;
import lt.selmera.chart.IndexedChartElementEntity;
import lt.selmera.chart.Marker;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.PlaneMapper;
import lt.selmera.chart.Projector;
import lt.selmera.chart.legend.LegendMarkerSymbol;
import lt.selmera.chart.legend.LegendSymbol;

/**
 * A series of (x, y) points drawn as markers, each a hot spot of its own.
 */
public class ScatterSeries extends AbstractChartSeries {
    protected final ChartDataModel2D model;
    protected final PlaneMapper mapper;
    protected final AxisMapper xMapper;
    protected final AxisMapper yMapper;
    protected final MarkerBounds markerBounds = new MarkerBounds();

    /** The areas drawn for the points, by index. */
    protected static class MarkerBounds extends IndexedClipList {
        public void setBounds(int index, Rectangle r) {
            clearRange(index, index);
            add(index, r);
        }

        public void reset(int first, int last) {
            clearRange(first, last);
        }

        public void remove(int first, int last) {
            removeRange(first, last);
        }
    }

    public ScatterSeries(ChartDataModel2D model, PlaneMapper mapper, AxisMapper xMapper, AxisMapper yMapper) {
        super(model);
        this.model = model;
        this.mapper = mapper;
        this.xMapper = xMapper;
        this.yMapper = yMapper;
    }

    public ScatterSeries(ChartDataModel2D model, Axis2D xAxis, Axis2D yAxis) {
        this(model, new PlaneMapper2D(), xAxis.getMapper(), yAxis.getMapper());
    }

    /** Draws the marker at each point; null draws none. */
    public void showMarkers(Marker marker) {
        style.setObject("marker", marker);
        repaint();
    }

    public LegendSymbol createLegendSymbol() {
        LegendSymbol symbol = new LegendMarkerSymbol(style);
        symbol.setReferencedEntity(this);
        return symbol;
    }

    /** Draws what joins the points; a scatter series draws nothing. */
    protected void drawLine(Graphics g) {
    }

    public void draw(Graphics g) {
        Graphics lineGraphics = g.create();
        drawLine(lineGraphics);
        lineGraphics.dispose();
        Marker marker = (Marker) style.getObject("marker");
        if (marker == null) {
            return;
        }
        HotSpotMap hotSpotMap = chart().container().getHotSpotMap();
        hotSpotMap.clearEntity(this);
        Projector projector = chart().projector();
        NormalizedPoint np = mapper.map(0, 0);
        g.setColor(style.getForeground());
        for (int i = 0; i < model.getValueCount(); i++) {
            double x = xMapper.map(model.getXValueAt(i));
            double y = yMapper.map(model.getYValueAt(i));
            if (x < 0 || x > 1 || y < 0 || y > 1) {
                continue;
            }
            IndexedChartElementEntity entity = new IndexedChartElementEntity(this, model, i);
            marker.setEntity(entity);
            marker.setLocation(projector, mapper.map(x, y, np));
            marker.prepare(g);
            marker.draw(g);
            markerBounds.setBounds(i, marker.getBounds());
            if (!chart().isDraftMode()) {
                hotSpotMap.mapEntity(entity, marker.getBounds());
            }
            marker.reset();
        }
    }

    /** Returns the area of the points first..last, or null if none is on the chart. */
    protected Rectangle getDataBounds(int first, int last) {
        Projector projector = chart().projector();
        NormalizedPoint np = mapper.map(0, 0);
        Point p = new Point();
        Rectangle bounds = null;
        for (int i = Math.max(0, first); i <= last && i < model.getValueCount(); i++) {
            projector.project(mapper.map(xMapper.map(model.getXValueAt(i)), yMapper.map(model.getYValueAt(i)), np), p);
            if (bounds == null) {
                bounds = new Rectangle(p);
            } else {
                bounds.add(p);
            }
        }
        return union(bounds, markerBounds.getBounds(first, last));
    }

    /** Returns the union of two areas, either of which may be null. */
    protected static Rectangle union(Rectangle r1, Rectangle r2) {
        return r1 == null ? r2 : r2 == null ? r1 : r1.union(r2);
    }
}
