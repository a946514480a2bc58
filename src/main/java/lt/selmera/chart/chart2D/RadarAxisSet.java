/*
 * Draws the radar chart's background: an optional filled polygon at the outer edge, grid polygons
 * at the marks of the axis scale and its sub-scales, spokes from the centre, scale labels along
 * axis 0, and a title per axis. Each point comes from the RadarMapper, which turns an axis index
 * and an axis value into a polar point, and the chart's Projector, which turns that point into
 * pixels. Titles are stored by axis index before drawing, and axes without a title get no label.
 * Labels go through a CircularLabelLayouter, which uses the inner Label class to resolve overlaps
 * before they are painted.
 */
package lt.selmera.chart.chart2D;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.Projector;
import lt.selmera.chart.util.CircularLabelLayouter;
import lt.selmera.chart.util.Graphics2DFallback;
import lt.selmera.chart.util.TextLabelBase;

public class RadarAxisSet extends AbstractChartObject {
  private final RadarMapper mapper;
  /**
   * Keys are Integer axis indexes. An index with no entry gets no title label.
   */
  private Hashtable titles;    // Maps index -> String
  /**
   * Number of scale levels drawn as grid polygons, starting from the top scale. It defaults to 1
   * in initialize.
   */
  private int gridDepth;
  private CircularLabelLayouter labelLayouter;
  
  /**
   * bounds is the pixel rectangle that is painted and tested for overlap, position is the
   * projected anchor point on the axis, and center is the chart centre, used to decide which way
   * to move.
   */
  private class Label extends TextLabelBase implements CircularLabelLayouter.Label {
    Rectangle bounds;
    Point position;
    Point center;
    
    Label(String text, Font font, Rectangle bounds, Point pos, Point center) {
      super(text, font);
      this.bounds = bounds;
      this.position = pos;
      this.center = center;
    }
    public void paint(Graphics g) {
      drawLabel(g, bounds);
    }
    public boolean overlaps(CircularLabelLayouter.Label lab) {
      return bounds.intersects(((Label)lab).bounds);
    }
    /**
     * In state 0 a label above the centre moves up until its bottom touches the other label's top,
     * and one below moves down to the other's bottom. Example: the other label is at y=100 with
     * height 12 and this label has height 14; above the centre this one moves to y=86, below it
     * moves to y=112.
     */
    public void moveAwayFrom(CircularLabelLayouter.Label lab) {
      int state = Axis2D.state;
      Label label = (Label)lab;
      if (state != 0) {
        bounds.y += position.y-center.y;
        return;
      }
      if (position.y < center.y) {
        int shift = bounds.y-label.bounds.y+bounds.height;
        bounds.y -= shift;
      }
      else {
        int shift = label.bounds.y+label.bounds.height-bounds.y;
        bounds.y += shift;
      }
    }
    /**
     * Signed horizontal distance of the anchor from the centre, negative for axes on the left.
     */
    public int getSize() { return position.x-center.x; }
  }
  
  /**
   * Sets the title displayed for the variable with given index.
   */
  public void setTitle(int index, String title) {
    // The draw method looks titles up with an equal Integer key, so setting the same index again
    // replaces the earlier title.
    titles.put(new Integer(index), title);
  }
  
  /**
   * Sets how many scale levels (the scale and its sub-scales) are drawn as grid.
   */
  public void setGridDepth(int depth) {
    gridDepth = depth;
  }
  
  // Abstract chart object overrides -------------------------------
  public void draw(Graphics g) {
    int state = Axis2D.state;
    Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints(decodeString("")));

    Projector projector = chart().projector();
    // Value 0 maps to radius 0, so this is the chart centre in pixels, used for the spokes and
    // label placement.
    Point center = projector.project(mapper.mapAxis(0, 0.0));
    projector.project(mapper.mapAxis(0, 1.05));
    PolarPoint polarPoint = new PolarPoint();
    Point point = new Point();
    int axisCount = mapper.getAxisCount();
    // These arrays are reused for every polygon, with one vertex per axis.
    int[] polypX = new int[axisCount];
    int[] polypY = new int[axisCount];
    if (state == 0) {
      if (style.getBackground(decodeString("")) != null) {
        g.setColor(style.getBackground(decodeString("")));
        Graphics2DFallback.strategy.setComposite(g, style.getComposite(decodeString("")));
        // The background polygon passes through value 1.0 on each axis, the same outer edge the
        // spokes reach. The composite is reset afterwards so only the fill is blended.
        for (int k = axisCount-1;k >= 0;k--) {
          projector.project(mapper.mapAxis(k, 1.0, polarPoint), point);
          polypX[k] = point.x;
          polypY[k] = point.y;
        }
        g.fillPolygon(polypX,polypY,axisCount);
        Graphics2DFallback.strategy.setComposite(g, null);
      }
      g.setColor(style.getForeground(decodeString("")));
      Graphics2DFallback.strategy.setStroke(g, style.getStroke(decodeString("")));
    }

    // Draw grid
    AxisScale previousScale = null;
    AxisScale scale = null;
    // a nonzero state enters the loop even when gridDepth is 0
    for(int k=0;state != 0 || k < gridDepth;k++) {
      previousScale = scale;
      if (previousScale == null)
        scale = mapper.getAxisMapper().getScale();
      else
        scale = previousScale.getSubScale();
      if (scale == null)
        break;
      
      // Each mark gives one closed polygon joining that mark's value on every axis.
      for(int j=0;j < scale.getMarkCount();j++) {
        double value = scale.mapMark(j);
        for(int i = axisCount-1;i >= 0;i--) {
          projector.project(mapper.mapAxis(i, value, polarPoint), point);
          polypX[i] = point.x;
          polypY[i] = point.y;
        }
        g.drawPolygon(polypX, polypY, axisCount);
      }
    }
    
    // Draw axis lines
    Graphics2DFallback.strategy.setStroke(g, style.getStroke(decodeString("")));
    g.setColor(style.getForeground(decodeString("")));
    for(int k=axisCount-1;k >= 0;k--) {
      projector.project(mapper.mapAxis(k, 1.0, polarPoint), point);
      g.drawLine(center.x, center.y, point.x, point.y);
    }
    
    // Draw scale
    g.setFont(style.getFont(decodeString("")));
    scale = mapper.getAxisMapper().getScale();
      
    FontMetrics fm = g.getFontMetrics();
    // Starting at j=1 leaves mark 0 unlabelled. Each label sits a quarter font height right of its
    // point on axis 0, over a rectangle filled with the background colour so grid lines don't
    // cross the text.
    for(int j=1;j < scale.getMarkCount();j++) {
      projector.project(mapper.mapAxis(0,scale.mapMark(j),polarPoint),point);
      
      String mark = scale.getLabelAt(j);
      int width = fm.stringWidth(mark);
      int height = fm.getAscent();
      g.setColor(style.getBackground(decodeString("")));
      g.fillRect(point.x+fm.getHeight()/4,
                     point.y+height/2-fm.getAscent()+fm.getDescent(),
                     width,height);
      g.setColor(style.getForeground(decodeString("")));
      g.drawString(mark,
                   point.x+fm.getHeight()/4,
                   point.y+height/2);
    }
    
    // Draw labels of axes      
    String title;
    Label[] labels = new Label[axisCount];
    Font axisLabelFont = style.getFont(decodeString(""));
    g.setFont(axisLabelFont);
    FontMetrics axisFontMetrics = g.getFontMetrics();
    g.setColor(style.getForeground(decodeString("")));
    for(int k=axisCount-1;k >= 0;k--) {
      title = (String)titles.get(new Integer(k));
      if (title == null)
        continue;
      // 1.03 puts the anchor just beyond the outer edge at 1.0.
      projector.project(mapper.mapAxis(k, 1.03, polarPoint), point);
      
      int w, h;
      w = axisFontMetrics.stringWidth(title);
      h = axisFontMetrics.getHeight();
      // The rectangle starts centred on the anchor.
      Rectangle bounds = new Rectangle(point.x-w/2, point.y-h/2, w, h);
      
      int hs = axisFontMetrics.stringWidth("")+w;
      // Labels are pushed horizontally away from the centre by half their width, so their text
      // extends outward.
      if (point.x > center.x) bounds.translate(hs/2, 0);
      if (point.x < center.x) bounds.translate(-hs/2, 0);
      // A vertical push is added only where the axis is steeper than the label's shape. For a
      // vertical axis, dx is 0, so the label moves up or down by half its height.
      if (Math.abs(point.x-center.x)*hs < Math.abs(point.y-center.y)*h) {
        if (point.y > center.y) bounds.translate(0, h/2);
        if (point.y < center.y) bounds.translate(0, -h/2);
      }
      labels[k] = new Label(title, axisLabelFont, bounds, new Point(point), center);
    }
    // Layout runs before any painting. Untitled axes leave null slots, which the paint loop skips.
    labelLayouter.layout(labels);
    for(int k=0;k < labels.length;k++) {
      Label label = labels[k];
      if (label != null) {
        label = labels[k];
        label.paint(g);
      }
    }

    // The shared Axis2D.state is advanced only when AbstractChartObject.advanceState is set.
    if (AbstractChartObject.advanceState) {
      Axis2D.state = state+1;
    }
    
  }
  
  /**
   * The constructor calls this before it assigns the mapper, so it sets only the layouter, the
   * title table, the grid depth and the style tag.
   */
  private final void initialize() {
    labelLayouter = new CircularLabelLayouter();
    titles = new Hashtable();
    gridDepth = 1;
    style.setTag(decodeString(""));
  }

  public RadarAxisSet(RadarMapper mapper) {
    initialize();
    this.mapper = mapper;
  }

  /**
   * Each character is XORed with one of five keys chosen by its index mod 5. Applying it twice
   * gives back the input.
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
          key = 109;
          break;
        case 1:
          key = 9;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 28;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }

}
