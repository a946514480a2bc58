/*
 * Draws one data model as a closed polygon on a radar chart, placing vertex k on axis k at the
 * model's k-th value, mapped through the RadarMapper and then the chart's projector. activate
 * registers the model with the mapper so the axis count covers its values, and deactivate removes
 * it again. draw optionally fills the polygon with the fill colour, outlines it in the foreground
 * colour, records it as a hot spot, then hands off to drawMarkers.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import lt.selmera.chart.AbstractChartSeries;
import lt.selmera.chart.ChartDataModel1D;
import lt.selmera.chart.HotSpotMap;
import lt.selmera.chart.Marker;
import lt.selmera.chart.Projector;
import lt.selmera.chart.legend.LegendLineSymbol;
import lt.selmera.chart.legend.LegendSymbol;
import lt.selmera.chart.util.Graphics2DFallback;

public class RadarSeries extends AbstractChartSeries { 
  protected final RadarMapper mapper;
  protected final ChartDataModel1D model;
  
  // AbstractChartObject overrides ---------------------------------
  public LegendSymbol createLegendSymbol() {
    // The legend symbol shares this series' style, so colour changes also show in the legend.
    LegendSymbol legendSymbol = new LegendLineSymbol(style);
    legendSymbol.setReferencedEntity(this);
    return legendSymbol;
  }
  
  // Public Methods ------------------------------------------------
  public void showMarkers(Marker marker) {
    style.setObject(decodeString(""), marker);
  }
  
  public void setLineColor(Color color) {
    style.setForeground(color);
  }
  
  public void setFillColor(Color color) {
    style.setColor(decodeString(""), color);
  }
  
  // AbstractChartObject overrides --------------------------------------
  protected void activate() {
    super.activate();
    // Adding the model makes the mapper recount its axes, so the axis count includes this series'
    // values.
    mapper.addModel(model);
  }
  
  protected void deactivate() {
    mapper.removeModel(model);
    super.deactivate();
  }
  
  public void draw(Graphics g) {
    int state = Axis2D.state;
    Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());

    HotSpotMap hotSpotMap = chart().container().getHotSpotMap();
    // The old hot spot is cleared before the polygon is rebuilt, so a stale shape can't stay
    // mapped.
    hotSpotMap.clearEntity(this);
    
    Projector projector = chart().projector();
    
    Polygon polygon = new Polygon();
    
    PolarPoint polarPoint = new PolarPoint();
    Point point = new Point();
    
    // a nonzero state skips the first bounds check
    boolean skipCheck = state != 0;
    // Vertices are added from the last axis down, one for each axis the mapper counts. For an
    // index at or beyond the model's value count, point keeps whatever it last held.
    for (int k = mapper.getAxisCount()-1; skipCheck || k >= 0; k--) {
      skipCheck = false;
      if (state == 0) {
        if (k < model.getValueCount()) {
          projector.project(mapper.map(k, model.getValueAt(k), polarPoint), point);
        }
        polygon.addPoint(point.x, point.y);
      }
    }
    Color color = style.getColor(decodeString(""));
    if (state == 0) {
      if (color != null) {
        // The style's composite applies only to the fill and is reset before the outline is drawn.
        Graphics2DFallback.strategy.setComposite(g, style.getComposite());
        g.setColor(style.getColor(decodeString("")));
        g.fillPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
        Graphics2DFallback.strategy.setComposite(g, null);
      }
      Graphics2DFallback.strategy.setStroke(g, style.getStroke());
      g.setColor(style.getForeground());
      g.drawPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);    
      // The stroke is reset so that markers drawn next use the default stroke.
      Graphics2DFallback.strategy.setStroke(g, null);
      
      // The hot spot uses the same pixel polygon that was drawn.
      hotSpotMap.mapEntity(this, polygon);
      
      
      // draw markers:
      drawMarkers(g);
    }
  }
  
  protected void drawMarkers(Graphics g) {
    int state = Axis2D.state;
    // showMarkers stores the marker under this style key. In state 0 nothing is drawn without it.
    Marker marker = (Marker)style.getObject(decodeString(""));
    if (state == 0) {
      if (marker == null) return;
      g.setColor(style.getForeground());
    }
    PolarPoint polarPoint = new PolarPoint();
    // a nonzero state skips the first bounds check
    boolean skipCheck = state != 0;
    for (int k = model.getValueCount()-1;skipCheck || k >= 0;k--) {
      skipCheck = false;
      mapper.map(k, model.getValueAt(k), polarPoint);
      
      // One marker object is reused for every value, so each pass must run setLocation, prepare,
      // draw and reset in this order.
      marker.setLocation(chart().projector(), polarPoint);
      marker.prepare(g);
      marker.draw(g);
      marker.reset();
    }
  }
  
  // Constructors ----------------------------------------------------
  private final void initialize() {
    style.setTag(decodeString(""));
  }
  /**
   * The model is passed to the superclass and also kept here for mapping. initialize runs before
   * the fields are assigned.
   */
  public RadarSeries(RadarMapper mapper, ChartDataModel1D model) {
    super(model);
    initialize();
    this.model = model;
    this.mapper = mapper;
  }

  /**
   * Each character is XORed with one of five keys chosen by its index mod 5.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int i = 0;
    // strings of at most one char are processed before the first bounds check
    boolean skipCheck = length <= 1;
    while (skipCheck || i < length) {
      skipCheck = false;
      int key;
      switch (i % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 67;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
  
}
