/*
 * Draws one data series of a 2D bar chart: each model value becomes a bar whose position comes
 * from the x axis mapper and whose extent comes from the y axis mapper, and the bar can be stacked
 * on another BarSeries. Each draw builds a RenderContext that fixes the category width, the drawn
 * bar width and their pixel sizes, then reuses a single BarRenderContext to compute every bar's
 * position, stacked ends and screen shape. With a 2D projector, bars are drawn as rectangles with
 * optional labels, or as one stepped polygon when categories are narrower than 5 pixels; other
 * projectors get one polygon per bar. Rectangle drawing records each bar's painted area in
 * clipList, so later model change events can repaint only the affected index range. Orientation is
 * a style flag that either keeps the given plane mapper or swaps its x and y.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import lt.selmera.b.TextPainter;
import lt.selmera.chart.AbstractChartSeries;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.ChartDataModel2D;
import lt.selmera.chart.ChartDataModelAnnotations;
import lt.selmera.chart.ChartDataModelChangeEvent;
import lt.selmera.chart.ChartDataModelListener;
import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.HotSpotMap;
import lt.selmera.chart.IndexedChartElementEntity;
import lt.selmera.chart.IndexedDataModelChangeEvent;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.PlaneMapper;
import lt.selmera.chart.Projector;
import lt.selmera.chart.StylesheetConstants;
import lt.selmera.chart.legend.Legend;
import lt.selmera.chart.legend.LegendBoxSymbol;
import lt.selmera.chart.legend.LegendSymbol;
import lt.selmera.chart.util.Graphics2DFallback;

public class BarSeries extends AbstractChartSeries implements StylesheetConstants {
  public static final Double zeroDouble = new Double(0);

  public static final int LABEL_POSITION_TOP = 0;

  public static final int LABEL_POSITION_INSIDE = 1;

  public static final int LABEL_HIDDEN = 2;


  /**
   * Painted area per bar index, filled only by drawBarRectangles; while null, every model change
   * falls back to a full repaint.
   */
  transient IndexedClipList clipList;

  private final PlaneMapper basePlaneMapper;

  protected final ChartDataModel2D model;

  protected final AxisMapper xMapper;

  protected final AxisMapper yMapper;

  protected PlaneMapper planeMapper;

  /**
   * Series whose stacked values this series' bars start from; accumulateStack recurses through
   * this chain.
   */
  protected BarSeries stackOnSeries;

  /**
   * Drawn bar width as a fraction of the category width (default 0.7).
   */
  private float barWidthFactor;

  /**
   * Offset of the bar's leading edge from the category start, as a fraction of the category width
   * (default 0.15).
   */
  private float barOffsetFactor;

  private ChartDataModelListener modelListener;


  /**
   * Changes in the base series' model are handled like changes in this model, because the stacked
   * bar at each index moves with the base bar at the same index.
   */
  protected void handleStackOnDataModelChangeEvent(ChartDataModelChangeEvent e) {
    handleDataModelChangeEvent(e);
  }


  /**
   * Listens to the base series' model only while active, so a change in a lower layer repaints
   * this layer too.
   */
  protected void activate() {
    super.activate();
    if (stackOnSeries != null)
      stackOnSeries.model.addListener(modelListener);
  }

  protected void deactivate() {
    if (stackOnSeries != null)
      stackOnSeries.model.removeListener(modelListener);
    super.deactivate();
  }


  /**
   * The listener moves from the old base to the new one only while the series is attached to a
   * chart; otherwise activate registers it later.
   */
  public void setStackBaseSeries(BarSeries base) {
    if (chart() != null && stackOnSeries != null)
      stackOnSeries.model.removeListener(modelListener);

    stackOnSeries = base;

    if (chart() != null && stackOnSeries != null)
      stackOnSeries.model.addListener(modelListener);
  }


  /**
   * Dropping clipList forces full repaints until the next rectangle draw, and the plane mapper is
   * rebuilt in case the orientation flag in the style changed.
   */
  public void invalidate() {
    clipList = null;
    super.invalidate();
    updatePlaneMapper();
  }


  /**
   * Flag value 0 keeps the base plane mapper; any other value swaps x and y through
   * ReversingPlaneMapper.
   */
  public void setOrientation(int orientation) {
    style.setFlag(decode(""), orientation);
    updatePlaneMapper();
  }


  private void updatePlaneMapper() {
    if (style.getFlag(decode("")) == 0)
      planeMapper = basePlaneMapper;
    else
      planeMapper = new ReversingPlaneMapper();
  }


  /**
   * Returns null, so the series gets no legend box, when the style has no color for the key
   * checked here.
   */
  public LegendSymbol createLegendSymbol() {
    if (style.getColor(decode("")) == null)
      return null;
    LegendSymbol legendSymbol = new LegendBoxSymbol(style);
    legendSymbol.setReferencedEntity(this);
    return legendSymbol;
  }

  /**
   * Uses the bar's per-index substyle, so bar colors set by setBarColor also appear in the legend.
   */
  public LegendSymbol createLegendSymbol(int index) {
    LegendSymbol legendSymbol =
      new LegendBoxSymbol(style.getSubStyle(Integer.toString(index)));
    legendSymbol.setReferencedEntity(getBarEntity(index));
    return legendSymbol;
  }


  /**
   * Builds one legend entry per model value, labeled with the x key formatted by the x axis
   * mapper.
   */
  public Legend.Entry[] createLegendEntries() {
    Legend.Entry[] entries = new Legend.Entry[model.getValueCount()];

    for (int i = 0; i < model.getValueCount(); i++)
      entries[i] = new Legend.Entry(
        xMapper.formatKey(model.getXValueAt(i)), createLegendSymbol(i));

    return entries;
  }


  /**
   * With the defaults 0.15 and 0.7 the bar leaves 0.15 of the category free on each side, so it
   * stays centered on its x value.
   */
  public void setRelativePosition(float offsetFactor, float relWidth) {
    barWidthFactor = relWidth;
    barOffsetFactor = offsetFactor;
  }

  public void setOutlineColor(Color outlineColor) {
    style.setColor(decode(""), outlineColor);
  }

  public void setFillColor(Color fillColor) {
    style.setColor(decode(""), fillColor);
  }

  public void setBarColor(int index, Color color) {
    style.setColor(Integer.toString(index), decode(""), color);
  }

  /**
   * Creates a new entity on each call; hot spots and legend symbols refer to the bar by series,
   * model and index.
   */
  public ChartEntity getBarEntity(int index) {
    return new IndexedChartElementEntity(this, model, index);
  }


  protected void handleDataModelChangeEvent(ChartDataModelChangeEvent e) {
    // Incremental repaint is possible only when a rectangle draw has filled clipList and the event
    // names an index range.
    if (clipList != null && e instanceof IndexedDataModelChangeEvent) {
      IndexedDataModelChangeEvent iev = (IndexedDataModelChangeEvent) e;

      switch (iev.getAction()) {
        case IndexedDataModelChangeEvent.INSERTED : {
          // Repaint the bars of the affected range
          repaint(barBounds(iev.getFirstIndex(), iev.getLastIndex()));
          // Clears the clip entries in the range after repainting, so the next rectangle draw
          // rebuilds them.
          clipList.clearRange(iev.getFirstIndex(), iev.getLastIndex());
          return;
        }

        case IndexedDataModelChangeEvent.DELETED : {
          // Repaint the clipped area of the affected range
          repaint(clipList.getBounds(iev.getFirstIndex(), iev.getLastIndex()));
          // Removes the entries in the range, keeping clipList aligned with the model indices that
          // remain.
          clipList.removeRange(iev.getFirstIndex(), iev.getLastIndex());
          return;
        }

        case IndexedDataModelChangeEvent.CHANGED : {
          // A changed bar may shrink or grow, so the repaint covers both its old painted area and
          // its new bounds; unionRectangles allows either one to be null.
          repaint(unionRectangles(
            clipList.getBounds(iev.getFirstIndex(), iev.getLastIndex()),
            barBounds(iev.getFirstIndex(), iev.getLastIndex())
          ));
          return;
        }

      }
    }

    repaint();
  }


  /**
   * Draws all bars as one stepped outline: for each bar it adds a point at the previous height and
   * one at the bar's stacked end, which gives a staircase starting and ending on the baseline.
   */
  private void drawStackedPolygon(Graphics g, RenderContext ctx) {
    Polygon polygon = new Polygon();
    BarRenderContext barCtx;
    int i;
    NormalizedPoint origin = ctx.normalOrigin;
    // The context's originPoint serves as scratch storage here, so after this method it no longer
    // holds the projected origin.
    Point testPoint = ctx.originPoint;
    Projector proj = chart().projector();
    // Projected origin; its y value is the baseline that the outline starts from and closes back
    // onto.
    Point p0 = proj.project(planeMapper.map(0, 0, origin));
    Point p1 = new Point(p0);
    for (i = 0; i < model.getValueCount(); i++) {
      barCtx = ctx.selectBar(i);

      double pos = barCtx.barPosition;
      double width = ctx.drawnWidth;
      double end = pos + width;
      // Bars that end left of the visible range (normalized x below 0) are skipped.
      if (end < 0)
        continue;

      proj.project(planeMapper.map(pos, barCtx.getValueEnd(), origin), testPoint);

      polygon.addPoint(testPoint.x, p1.y);
      polygon.addPoint(testPoint.x, testPoint.y);

      p1.x = testPoint.x;
      p1.y = testPoint.y;

      // The first bar past the visible range still contributes its point
      if (pos > 1)
        break;
    }

    // Extends the last step by one bar width, then drops it to the baseline to close the shape.
    polygon.addPoint(testPoint.x + ctx.drawnWidthPixels, p1.y);
    polygon.addPoint(testPoint.x + ctx.drawnWidthPixels, p0.y);

    Graphics2DFallback.strategy.setComposite(g, style.getComposite());
    g.setColor(style.getColor(decode("")));
    g.fillPolygon(polygon);
    Graphics2DFallback.strategy.setComposite(g, null);

    Graphics2DFallback.strategy.setStroke(g, style.getStroke());
    g.setColor(style.getColor(decode("")));
    g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
    Graphics2DFallback.strategy.setStroke(g, null);

    // The whole polygon maps to the series entity, because individual bars are not separable in
    // this mode.
    if (!chart().isDraftMode())
      chart().container().getHotSpotMap().mapEntity(this, polygon);
  }


  /**
   * Used for projectors other than Projector2D: each bar is drawn as a projected four-corner
   * polygon without clipping, and clipList is not updated.
   */
  private void drawBarPolygons(Graphics g, RenderContext ctx) {
    HotSpotMap hotSpotMap = chart().container().getHotSpotMap();
    for (int i = 0; i < model.getValueCount(); i++) {
      BarRenderContext barCtx = ctx.selectBar(i);

      double pos = barCtx.barPosition;
      double width = ctx.drawnWidth;
      double end = pos + width;
      if (end < 0)
        continue;
      // Stops at the first bar whose start lies beyond normalized x 1, since model values come in
      // increasing x order.
      if (pos > 1)
        break;

      Polygon polygon = barCtx.getBarPolygon();

      String barSelector = Integer.toString(i);
      Graphics2DFallback.strategy.setComposite(g, style.getComposite(barSelector));
      g.setColor(style.getColor(barSelector, decode("")));
      g.fillPolygon(polygon);
      Graphics2DFallback.strategy.setComposite(g, null);

      Graphics2DFallback.strategy.setStroke(g, style.getStroke(barSelector));
      g.setColor(style.getColor(barSelector, decode("")));
      g.drawPolygon(polygon);
      Graphics2DFallback.strategy.setStroke(g, null);

      if (!chart().isDraftMode())
        hotSpotMap.mapEntity(getBarEntity(i), polygon);
    }
  }


  /**
   * Rebuilds clipList from scratch on every call, recording each drawn bar and label so that later
   * change events can repaint only what moved.
   */
  private void drawBarRectangles(Graphics g, RenderContext ctx) {
    HotSpotMap hotSpotMap = chart().container().getHotSpotMap();
    TextPainter textPainter =
      new TextPainter(null, 1, 1);
    textPainter.setMaxLength(30);

    clipList = new IndexedClipList();
    for (int i = 0; i < model.getValueCount(); i++) {
      BarRenderContext barCtx = ctx.selectBar(i);

      double pos = barCtx.barPosition;
      double width = ctx.drawnWidth;
      double end = pos + width;
      if (end < 0) {
        continue;
      }
      if (pos > 1) {
        break;
      }

      Rectangle barRectangle = barCtx.getBarRectangle();

      // Set bar colors

      String barSelector = Integer.toString(i);
      Graphics2DFallback.strategy.setComposite(g, style.getComposite(barSelector));
      g.setColor(style.getColor(barSelector, decode("")));
      g.fillRect(barRectangle.x, barRectangle.y, barRectangle.width, barRectangle.height);
      Graphics2DFallback.strategy.setComposite(g, null);

      Graphics2DFallback.strategy.setStroke(g, style.getStroke(barSelector));
      g.setColor(style.getColor(barSelector, decode("")));
      g.drawRect(barRectangle.x, barRectangle.y, barRectangle.width, barRectangle.height);
      Graphics2DFallback.strategy.setStroke(g, null);

      // Graphics.drawRect covers one pixel more than width and height, so the recorded area grows
      // by one pixel to include the outline.
      barRectangle.width += 1;
      barRectangle.height += 1;
      clipList.add(i, barRectangle);

      // Add hotspot entity for bar

      if (!chart().isDraftMode()) {
        hotSpotMap.mapEntity(getBarEntity(i), barRectangle);
      }

      // Draw bar label?

      if (model instanceof ChartDataModelAnnotations &&
        !chart().isDraftMode()) {
        String barLabel = ((ChartDataModelAnnotations) model).getLabelAt(i);
        if (barLabel != null) {
          textPainter.setText(barLabel);

          // Determine where to put the label

          String labelClass = decode("") + i;
          g.setColor(style.getForeground(labelClass));
          g.setFont(style.getFont(labelClass));

          Dimension preferredSize = textPainter.getPreferredSize(g);
          // fitToLabel depends on getBarRectangle having just been called for this bar, because it
          // starts from the bounds that call stored.
          Rectangle labelRect = barCtx.fitToLabel(preferredSize);
          // An empty rectangle means the label style hides it, so nothing is painted or recorded.
          if (!labelRect.isEmpty()) {
            clipList.add(i, labelRect);
            textPainter.paint(g, labelRect);
          }
        }
      }
    }
  }


  /**
   * Recomputes the current screen area of bars startIndex to endIndex, labels included, using the
   * same rules as drawBarRectangles but without painting; it returns null when no bar in the
   * clamped range is visible.
   */
  private Rectangle barBounds(int startIndex, int endIndex) {
    // A graphics context is needed only to measure label text; it is disposed before returning.
    Graphics g = chart().container().getUpdateGraphics();
    Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
    RenderContext ctx = new RenderContext();

    Rectangle b0 = null;
    Projector2D proj = (Projector2D) chart().projector();
    TextPainter textPainter =
      new TextPainter(null, 1, 1);
    textPainter.setMaxLength(30);

    int startIdx = Math.max(0, startIndex);
    // Clamps the range to existing indices; for example, an event for indices 3 to 9 on a model
    // with 5 values measures indices 3 and 4.
    int endIdx = Math.min(model.getValueCount() - 1, endIndex);
    for (int i = startIdx; i <= endIdx; i++) {
      BarRenderContext barCtx = ctx.selectBar(i);

      double pos = barCtx.barPosition;
      double width = ctx.drawnWidth;
      double end = pos + width;
      if (end < 0) {
        continue;
      }
      if (pos > 1) {
        break;
      }

      // Compute the bar rectangle and aggregate to b0

      Rectangle barRect = barCtx.getBarRectangle();
      barRect.width += 1;
      barRect.height += 1;

      if (b0 == null) {
        b0 = new Rectangle(barRect);
      }
      else {
        b0.add(barRect);
      }

      // Compute the label rectangle if required

      if (!(model instanceof ChartDataModelAnnotations) || chart().isDraftMode()) {
        continue;
      }

      String barLabel = ((ChartDataModelAnnotations) model).getLabelAt(i);
      if (barLabel == null) {
        continue;
      }

      textPainter.setText(barLabel);
      Dimension preferredSize = textPainter.getPreferredSize(g);
      Rectangle labelRect = barCtx.fitToLabel(preferredSize);
      if (!labelRect.isEmpty()) {
        // b0 cannot be null here, because this bar's rectangle was added to it above.
        b0.add(labelRect);
      }
    }

    g.dispose();
    return b0;
  }


  // Compose the series


  public void draw(Graphics g) {
    Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
    // Hot spots for this series are cleared first, because every drawing path maps them again.
    chart().container().getHotSpotMap().clearEntity(this);

    RenderContext ctx = new RenderContext();

    if (!(chart().projector() instanceof Projector2D)) {
      drawBarPolygons(g, ctx);
      return;
    }
    Rectangle rv = chart().projector().getProjectionArea();
    // Clips to the projection area inset by one pixel, so bars do not paint over its edge.
    g.clipRect(rv.x + 1, rv.y + 1, rv.width - 1, rv.height - 1);

    if (ctx.horizontal) {
      // Below 5 pixels per category, separate rectangles would blur together, so one stepped
      // polygon is drawn instead.
      if (ctx.categoryWidthPixels < 5) {
        drawStackedPolygon(g, ctx);
      }
      else {
        drawBarRectangles(g, ctx);
      }
    }
    else {
      drawBarRectangles(g, ctx);
    }
  }


  /**
   * Fills sbp with the stacked start and end of bar index: every series in the chain resets it
   * first, then the deepest base series pushes its value and each higher series pushes its own on
   * the way back out.
   */
  void accumulateStack(int index, StackedBarPosition sbp) {
    sbp.reset();
    if (stackOnSeries != null)
      stackOnSeries.accumulateStack(index, sbp);

    double origin = yMapper.map(zeroDouble);
    // Converts the value into a distance from the mapped zero, so a series stacks its height
    // rather than its absolute position; for example, if zero maps to 0.1 and the value maps to
    // 0.4, it pushes 0.3.
    double pos = yMapper.map(model.getYValueAt(index)) - origin;

    sbp.push(pos);
  }


  private static Rectangle unionRectangles(Rectangle r1, Rectangle r2) {
    if (r1 == null)
      return r2;
    if (r2 == null)
      return r1;
    return r1.union(r2);
  }


  /**
   * Returns the smallest gap between consecutive mapped x values, never more than 1; a model with
   * fewer than two values gets 1. For x values mapping to 0.1, 0.3 and 0.4 the result is 0.1.
   */
  protected double getBarWidth() {
    double dx, minDx = 1, lx = 0;

    // Starting at -1 lets the first pass record only lx for index 0, so differences begin at the
    // second value.
    for (int i = -1; i < model.getValueCount() - 1; i++) {
      double curr = xMapper.map(model.getXValueAt(i + 1));

      if (i >= 0) {
        dx = curr - lx;
        minDx = Math.min(minDx, dx);
      }

      lx = curr;
    }

    return minDx;
  }


  /**
   * Runs before the constructor assigns the model and mappers, so it must touch only the style and
   * the fields it sets itself.
   */
  private final void initDefaults() {
    barWidthFactor = 0.7f;
    barOffsetFactor = 0.15f;

    style.setTag(decode(""));

    modelListener = new ChartDataModelListener() {
      public void modelChanged(ChartDataModelChangeEvent e) {
        handleStackOnDataModelChangeEvent(e);
      }
    };
  }

  public BarSeries(ChartDataModel2D m, PlaneMapper pm, AxisMapper xMapper, AxisMapper yMapper) {
    super(m);
    initDefaults();

    model = m;
    basePlaneMapper = pm;
    this.xMapper = xMapper;
    this.yMapper = yMapper;

    // Chooses the plane mapper for the orientation currently set in the style.
    updatePlaneMapper();
  }


  public BarSeries(ChartDataModel2D m, Axis2D xAxis, Axis2D yAxis) {
    // Uses a new PlaneMapper2D and takes both axis mappers from the given axes.
    this(m, new PlaneMapper2D(), xAxis.getMapper(), yAxis.getMapper());
  }


  // Reverses the XOR masking applied to string constants.
  private static String decode(String s) {
    // Each character is XORed with a key that repeats every five positions.
    char[] chars = s.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 11;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 97;
          break;
        default:
          key = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars);
  }


  // Nested classes


  class RenderContext {
    private BarRenderContext barContext;

    // Context

    public final Point originPoint;

    public final Point endPoint;

    public final NormalizedPoint normalOrigin;

    public Projector projector;

    public Rectangle projectionArea;

    public boolean horizontal;

    public double drawnWidth;

    public double categoryWidth;

    public int drawnWidthPixels;

    public int categoryWidthPixels;


    /**
     * Reuses the one BarRenderContext, so any context returned earlier now describes barIndex
     * instead.
     */
    public BarRenderContext selectBar(int barIndex) {
      barContext.setBarIndex(barIndex);
      return barContext;
    }


    // Construct


    public RenderContext() {
      barContext = new BarRenderContext(this);

      originPoint = new Point();
      endPoint = new Point();
      projector = chart().projector();
      projectionArea = projector.getProjectionArea();
      horizontal = (style.getFlag(decode("")) == 0);
      categoryWidth = getBarWidth();
      drawnWidth = categoryWidth * barWidthFactor;
      normalOrigin = planeMapper.map(0, 0);

      // Determine bar drawn width
      projector.project(planeMapper.map(drawnWidth, 0, normalOrigin), endPoint);
      projector.project(planeMapper.map(0, 0, normalOrigin), originPoint);
      // Pixel width is measured along x when horizontal and along y otherwise; screen y grows
      // downward, hence origin minus end. For example, an end at y 265 and an origin at y 300 give
      // 35 pixels.
      drawnWidthPixels = horizontal ?
        endPoint.x - originPoint.x : originPoint.y - endPoint.y;

      // Determine category width
      projector.project(planeMapper.map(categoryWidth, 0, normalOrigin), endPoint);
      categoryWidthPixels = horizontal ?
        endPoint.x - originPoint.x : originPoint.y - endPoint.y;
    }


    // Reverses the XOR masking applied to string constants.
    private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 5) {
          case 0:
            key = 7;
            break;
          case 1:
            key = 104;
            break;
          case 2:
            key = 87;
            break;
          case 3:
            key = 52;
            break;
          default:
            key = 5;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (i < chars.length);
      return new String(chars);
    }
  }


  /**
   * Geometry of the currently selected bar. Each getter recomputes the stack for barIndex, and
   * getBarRectangle stores the bounds and flip state that fitToLabel relies on.
   */
  class BarRenderContext {

    private final RenderContext owner;

    private final StackedBarPosition stackPosition;

    private int barIndex;

    private double barPosition;

    private boolean flipped;

    private Rectangle bounds;


    void setBarIndex(int barIndex) {
      this.barIndex = barIndex;

      // barPosition is the bar's leading edge: for mapped x 0.5, category width 0.1 and offset
      // 0.15 it is 0.5 - 0.035 = 0.465, and with the default drawn width of 0.07 the bar spans
      // 0.465 to 0.535.
      barPosition = xMapper.map(model.getXValueAt(barIndex)) +
        owner.categoryWidth * (barOffsetFactor - 0.5);
    }


    public double getValueEnd() {
      accumulateStack(barIndex, stackPosition);
      return stackPosition.getCurrentEnd();
    }


    public Rectangle getBarRectangle() {
      accumulateStack(barIndex, stackPosition);
      int dw = owner.drawnWidthPixels;
      Point o = owner.originPoint;
      Point e = owner.endPoint;

      // Projects the stacked end into endPoint and the stacked start into originPoint, overwriting
      // the owner's shared points.
      owner.projector.project(planeMapper.map(barPosition, stackPosition.getCurrentEnd(), owner.normalOrigin), e);
      owner.projector.project(planeMapper.map(barPosition, stackPosition.getPreviousEnd(), owner.normalOrigin), o);


      // Builds the rectangle from the end point toward the start point; for negative values this
      // gives a negative size, which is normalized below.
      Rectangle rv = owner.horizontal ?
        new Rectangle(e.x, e.y, dw, o.y - e.y)
        : new Rectangle(o.x, o.y - dw, e.x - o.x, dw);

      flipped = false;
      // For example, a start at y 200 and an end at y 250 give height -50; it becomes height 50 at
      // y 200 and the bar is marked flipped.
      if (rv.height < 0) {
        rv.height = -rv.height;
        rv.y = rv.y - rv.height;
        flipped = true;
      }
      if (rv.width < 0) {
        rv.width = -rv.width;
        rv.x = rv.x - rv.width;
        flipped = true;
      }

      bounds = rv;
      return rv;
    }


    /**
     * Places the label relative to the stored bounds according to the bar's label flag: the top
     * position puts it outside the bar's far end, hidden returns an empty rectangle, and any other
     * value returns the bar's own bounds.
     */
    private Rectangle fitToLabel(Dimension dimension) {
      Rectangle rv = new Rectangle(bounds);
      Rectangle pa = owner.projectionArea;

      switch (style.getFlag(decode("") + barIndex, decode(""))) {
        case LABEL_POSITION_TOP:
          break;
        case LABEL_HIDDEN:
          rv.setSize(0, 0);
          return rv;
        default:
          return rv;
      }

      // Flipped bars grow away from the usual direction, so the label goes past their far end and
      // is kept inside the projection area.
      if (flipped) {
        if (owner.horizontal) {
          rv.y += rv.height;
          rv.height = dimension.height;
          // Keeps the label's bottom edge no lower than the bottom of the projection area.
          rv.y = Math.min(rv.y + rv.height, pa.y + pa.height) - rv.height;
          int width = Math.max(rv.width, dimension.width);
          // Widens the label to its text width, centered on the bar; for a bar at x 100 with width
          // 20 and a label 40 wide, x becomes 90.
          rv.x += (rv.width - width) / 2;
          rv.width = width;
        }
        else {
          rv.width = dimension.width;
          rv.x = rv.x - rv.width;
          rv.x = Math.max(rv.x, pa.x);
          int height = Math.max(rv.height, dimension.height);
          rv.y += (rv.height - height) / 2;
          rv.height = height;
        }
      }
      else {
        if (owner.horizontal) {
          rv.height = dimension.height;
          rv.y = rv.y - rv.height;
          // Keeps the label from going above the top of the projection area.
          rv.y = Math.max(rv.y, pa.y);
          int width = Math.max(rv.width, dimension.width);
          rv.x += (rv.width - width) / 2;
          rv.width = width;
        }
        else {
          rv.x += rv.width;
          rv.width = dimension.width;
          // Keeps the label's right edge within the projection area.
          rv.x = Math.min(rv.x + rv.width, pa.x + pa.width) - rv.width;
          int height = Math.max(rv.height, dimension.height);
          rv.y += (rv.height - height) / 2;
          rv.height = height;
        }
      }

      return rv;
    }


    /**
     * Returns the bar's four projected corners, from the stacked end at the leading edge around to
     * the stacked start, so non-rectangular projections keep their shape.
     */
    public Polygon getBarPolygon() {
      accumulateStack(barIndex, stackPosition);
      double x = barPosition;
      double width = owner.drawnWidth;
      double start = stackPosition.getPreviousEnd();
      double end = stackPosition.getCurrentEnd();

      Polygon polygon = new Polygon();
      // The owner's originPoint is overwritten as scratch storage for each projected corner.
      Point p = owner.originPoint;
      NormalizedPoint origin = owner.normalOrigin;

      owner.projector.project(planeMapper.map(x, end, origin), p);
      polygon.addPoint(p.x, p.y);
      owner.projector.project(planeMapper.map(x + width, end, origin), p);
      polygon.addPoint(p.x, p.y);
      owner.projector.project(planeMapper.map(x + width, start, origin), p);
      polygon.addPoint(p.x, p.y);
      owner.projector.project(planeMapper.map(x, start, origin), p);
      polygon.addPoint(p.x, p.y);
      return polygon;
    }


    // Construct


    BarRenderContext(RenderContext owner) {
      stackPosition = new StackedBarPosition();
      this.owner = owner;
    }


    // Reverses the XOR masking applied to string constants.
    private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 5) {
          case 0:
            key = 56;
            break;
          case 1:
            key = 96;
            break;
          case 2:
            key = 21;
            break;
          case 3:
            key = 13;
            break;
          default:
            key = 25;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (i < chars.length);
      return new String(chars);
    }
  }


  /**
   * Running ends of a stack in mapped y units: positive and negative values stack separately from
   * the mapped zero, so mixed signs extend in opposite directions.
   */
  class StackedBarPosition {

    private final double baseValue;

    private double currentEnd;

    private double previousEnd;

    private double positiveSum;

    private double negativeSum;

    // Value access


    double getCurrentEnd() {
      return currentEnd;
    }

    double getPreviousEnd() {
      return previousEnd;
    }


    // Operations


    void reset() {
      currentEnd = previousEnd = positiveSum = negativeSum
        = baseValue;
    }


    /**
     * With base b, pushing 0.2 then 0.3 gives the spans b to b+0.2 and b+0.2 to b+0.5; pushing
     * -0.1 afterwards gives b to b-0.1, because the negative sum is tracked on its own.
     */
    void push(double value) {
      if (value >= 0) {
        previousEnd = positiveSum;
        currentEnd = positiveSum += value;
      }
      else {
        previousEnd = negativeSum;
        currentEnd = negativeSum -= -value;
      }
    }


    // Construct


    StackedBarPosition() {
      // The base is this series' mapped zero, the same origin that accumulateStack measures values
      // from.
      baseValue = yMapper.map(zeroDouble);
    }
  }


  /**
   * Swaps x and y before delegating, so categories run along the vertical axis and bar values
   * along the horizontal.
   */
  class ReversingPlaneMapper implements PlaneMapper {

    public NormalizedPoint map(double xv, double yv) {
      return basePlaneMapper.map(yv, xv);
    }

    public NormalizedPoint map(double xv, double yv, NormalizedPoint origin) {
      return basePlaneMapper.map(yv, xv, origin);
    }
  }
}
