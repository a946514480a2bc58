/*
 * Lays out and paints a vertical chart axis: its line, tick marks, key labels from a scale and its
 * sub-scales, and an optional title, on the left or right of the plot. prepare measures labels and
 * title and caches spaceWidth, width, verticalInset and titlePainter, which getWidth,
 * getPreferredInsets, draw, drawTitle and drawLabels read afterwards, so prepare must run before
 * draw. draw paints the axis line, gives a cloned label layouter the visible range, and lets
 * drawTitle narrow it before drawLabels gathers labels, has the layouter place them and paints
 * them. Labels report negated screen y, so layout positions grow upward.
 */
package lt.selmera.chart.chart2D;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;
import lt.selmera.b.TextPainter;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.Projector;
import lt.selmera.chart.util.Graphics2DFallback;
import lt.selmera.chart.util.TextLabelBase;

/**
 * <code>Axis2DY</code> implements a Y-axis of a 2D chart. It draws the axis
 * line, tick marks, key labels and the title on the left or on the right
 * side of the plot, depending on <code>alignRight</code>.
 */

public class Axis2DY extends Axis2D {

	/**
     * Calculate layout of axis items available.
     */
    public void prepare(Graphics g) {
        // Hints are applied before measuring so the metrics match those used when draw applies the
        // same hints.
        Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
        FontMetrics fm = g.getFontMetrics(getKeyLabelFont());
        AxisScale markedScale = mapper.getScale();
        // The width of one space is the tick length and the gap between tick and label.
        spaceWidth = fm.stringWidth(" ");
        int keyWidth = 0;
        // Only the top-level scale's labels are measured; sub-scale labels are not counted in the
        // width.
        for (int i = 0; i < markedScale.getMarkCount(); ++i) {
            keyWidth = Math.max(keyWidth, fm.stringWidth(markedScale.getLabelAt(i)));
        }
        
        if (title != null) {
            // A zero flag has the title share the key column, so the width is the larger of the
            // two; otherwise the title sits beside the keys and the widths add with a space. With
            // keys 30, title 50 and space 4, that gives 50 or 84.
            if (style.getFlag(decodeString(""), decodeString("")) == 0) {
                titlePainter = new TextPainter(title);
            }
            else {
                titlePainter = Graphics2DFallback.strategy.createTextPainter(title);
            }
            titlePainter.setBaseline(0);
            // Font and colour are set before getSize so the title is measured in the font
            // drawTitle paints it with.
            g.setFont(style.getFont(decodeString("")));
            g.setColor(style.getColor(decodeString("")));
            
            int keyTitleWidth = style.getFlag(decodeString(""), decodeString("")) == 0 ?
                Math.max(keyWidth, titlePainter.getSize(g).width) :
                keyWidth + titlePainter.getSize(g).width + spaceWidth;
            keyWidth = keyTitleWidth;
        }
        // Half the ascent plus one pixel above and below keeps labels centred on the end marks
        // inside the area; an ascent of 12 gives 7.
        verticalInset = fm.getAscent() / 2 + 1;
        // Keys plus the tick gap plus one pixel for the axis line.
        width = keyWidth + spaceWidth + 1;
    }

    public int getWidth() { return width; }
    
    public Insets getPreferredInsets() { return new Insets(verticalInset, 0, verticalInset, 0); }

    public void drawLabels(Graphics g, LinearLabelLayouter layouter) {
        // The axis line goes on the edge facing the plot: the left edge when aligned right, the
        // right edge otherwise.
        int axisXPos = alignRight ? getBounds().x : getBounds().x + getBounds().width;
        int tickWidth = spaceWidth;
        Font labelFont = getFont();
        Font levelFont = getKeyLabelFont();

        ObjectArray buffer = new ObjectArray();
        Point coordinates = new Point();
        Point2D mark = new Point2D(0.0, 0.0);

        Projector projector = chart().projector();
        Point projectedZeroPoint = projector.project(new Point2D(0.0, 0.0));
        Point projectedOnePoint = projector.project(new Point2D(0.0, 1.0));
        boolean subTicks = false;
        int previousTickCount = 0;
        AxisScale markedAxisScale = mapper.getScale();

        String label;
        int subScaleMod = 1;
        while (markedAxisScale != null) {
            FontMetrics fm = g.getFontMetrics(levelFont);
            // Plot height in pixels shared among the marks; 200 pixels and 9 marks give 20. If
            // that is not above minTickSpacing, this scale and all finer ones are skipped.
            double freeSpace = (double)(projectedZeroPoint.y - projectedOnePoint.y) / (markedAxisScale.getMarkCount() + 1);
            if (freeSpace <= minTickSpacing) break;
            // a much denser sub scale gets shorter ticks
            if (previousTickCount != 0 && markedAxisScale.getMarkCount() > previousTickCount + 2) subTicks = true;
            // Each sub-tick level halves the tick length, never below one pixel.
            if (subTicks) {
            	tickWidth /= 2;
            }
            if (tickWidth <= 1) {
                tickWidth = 1;
            }
            // The last scale that gets drawn stays in finestVisibleScale; BoxZoomer snaps its
            // points to that scale's marks.
            finestVisibleScale = markedAxisScale;
            int tickStep = 0;
            for (int i = markedAxisScale.getMarkCount() - 1; i >= 0; --i) {

                mark.y = markedAxisScale.mapMark(i);
                projector.project(mark, coordinates);

                label = markedAxisScale.getLabelAt(i);

                //end early once the marks fall below the axis origin
                if (coordinates.y > projectedZeroPoint.y) break;
                //skip marks above the axis end
                if (coordinates.y < projectedOnePoint.y) continue;
                
                // tickStep counts marks actually drawn on this scale, for comparison with the
                // previous scale.
                tickStep++;
                int position = coordinates.y;

                // Ticks point away from the plot: rightward when aligned right, leftward
                // otherwise.
                int tickLength = alignRight ? tickWidth : -tickWidth;
                g.drawLine(axisXPos, position, axisXPos + tickLength, coordinates.y);
                
                //if we have a label, draw it.
                if (label != null) {
                    int width = fm.stringWidth(label);
                    // Left edge of the label: past the tick gap when aligned right, or ending that
                    // gap before the axis otherwise.
                    int lmp = alignRight ? axisXPos + spaceWidth + 1 : axisXPos - width - spaceWidth - 1;
                    int height = fm.getAscent();
                    // Top of the label box, so the text is centred on the tick and raised one
                    // pixel.
                    int y = coordinates.y - (height / 2) - 1;

                    // The level is 1 for the top scale and grows by one per sub-scale; the
                    // layouter uses it.
                    buffer.add(new Label(subScaleMod, new Rectangle(lmp, y, width, height), levelFont, label));
                }
            }
            // Ticks of two pixels or less cannot be shortened further, so no finer scale is drawn.
            if (tickWidth <= 2) break;
            // The next scale is treated as sub-ticks only if this one drew more marks than the
            // previous, and either there was a previous count or more than one mark was drawn.
            subTicks = tickStep > previousTickCount && (previousTickCount != 0 || tickStep > 1);
            previousTickCount = tickStep;
            // Depth is capped by the layouter's maximum level.
            if (subScaleMod + 1 > layouter.getMaxLevel()) break;
            markedAxisScale = markedAxisScale.getSubScale();
            // After a scale with more than two visible marks, deeper levels use the axis font
            // instead of the key-label font.
            if (tickStep > 2) {
                levelFont = labelFont;
            }
            subScaleMod++;
        }

        Label[] labels = new Label[buffer.size()];
        buffer.toArray(labels);
        // The layouter places the labels; null entries are skipped below.
        layouter.layout(labels);

        int maxLevel = layouter.getMaxLevel();
        // Labels at the deepest allowed level are switched to the axis font.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null && labels[i].level == maxLevel) { labels[i].setFont(labelFont); }
        }
        g.setColor(style.getForeground(decodeString("")));
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) labels[i].paint(g);
        }
    }

    @Override
	public void draw(Graphics g) {
        Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
        int axisXPos = alignRight ? getBounds().x : getBounds().x + getBounds().width;
        Projector projector = chart().projector();
        Point projectedZeroPoint = projector.project(new Point2D(0.0, 0.0));
        Point projectedOnePoint = projector.project(new Point2D(0.0, 1.0));
        Graphics2DFallback.strategy.setStroke(g, style.getStroke());
        g.setColor(style.getForeground());

        // The axis line runs between the projected y of the origin and of the top (0,1) at the
        // chosen x.
        g.drawLine(axisXPos, projectedZeroPoint.y, axisXPos, projectedOnePoint.y);
        Graphics2DFallback.strategy.setStroke(g, null);

        Rectangle bounds = getBounds();
        // A clone is used because its visible range is changed here and again in drawTitle.
        LinearLabelLayouter layouter = (LinearLabelLayouter)getLabelLayout().clone();
        // The range is in negated y, like Label positions; bounds y 10, height 200 give -210 to
        // -10.
        layouter.setVisibleRange(-bounds.y - bounds.height, -bounds.y);
        // The title goes first because it can shrink the range the labels may use.
        drawTitle(g, layouter);
        drawLabels(g, layouter);
    }

    /**
     * Paints axis title using the given graphics and LabelLayouter 
     */
    protected void drawTitle(Graphics g, LinearLabelLayouter layouter) {
        if (title == null) return;
        g.setFont(style.getFont(decodeString("")));
        g.setColor(style.getColor(decodeString("")));

        Rectangle bounds = getBounds();
        // The same style flag as in prepare picks the layout measured there.
        if (style.getFlag(decodeString(""), decodeString("")) == 0) {
            titlePainter.setHorizontalAlignment(alignRight ? 2 : 3);
            titlePainter.setVerticalAlignment(2);
            // The title area loses the tick gap plus one pixel, and moves right past it when the
            // axis is aligned right.
            bounds.width -= spaceWidth + 1;
            if (alignRight) bounds.x += spaceWidth + 2;
            int titleHeight = titlePainter.getSize(g).height;
            // The top titleHeight pixels are removed from the label range so labels do not overlap
            // the title.
            layouter.setVisibleRange(-bounds.y - bounds.height, -bounds.y - titleHeight);
            titlePainter.paint(g, bounds);
        }
        else {        
            // Otherwise the title is centred along the plot's height, taken from the projected y
            // of (0,0) and (1,1).
            titlePainter.setVerticalAlignment(alignRight ? 3 : 2);
            titlePainter.setHorizontalAlignment(1);
            Projector projector = chart().projector();
            Point projectedZeroPoint = projector.project(new Point2D(0.0, 0.0));
            Point projectedOnePoint = projector.project(new Point2D(1.0, 1.0));
            bounds.y = projectedOnePoint.y;
            bounds.height = projectedZeroPoint.y - projectedOnePoint.y;
            titlePainter.paint(g, bounds);
        }
    }

    public Axis2DY(AxisMapper xMapper) {
        super(xMapper);
    }

    /**
     * Chooses the side the axis, ticks and labels are drawn on; every drawing method reads it.
     */
    protected boolean alignRight;

    /**
     * Created in prepare when a title is set; drawTitle uses it afterwards.
     */
    private TextPainter titlePainter;

    private int width;

    private int spaceWidth;

    private int verticalInset;

    /**
     * Keeps a screen rectangle but reports positions as negated y so the layouter sees higher
     * labels as larger values.
     */
    private static class Label extends TextLabelBase implements LinearLabelLayouter.Label {

        public void moveTo(int position){
            // Position is the negated centre; position -110 with height 12 sets bounds.y to 104,
            // and position() then gives -110 again.
            bounds.y = -position - bounds.height / 2;
        }

        public void paint(Graphics g) { drawLabel(g, bounds); }

        public int level() { return level; }

        public int position() { return -(bounds.y + bounds.height / 2); }

        public int startPos() { return -(bounds.y + bounds.height); }

        public int endPos() { return -bounds.y; }

        Label(int level, Rectangle r, Font f, String s) {
            super(s, f);
            bounds = r;
            this.level = level;
        }

        Rectangle bounds;
        
        int level;
    }

    /**
     * Each character is XORed with a key picked by its index modulo 5; XOR with the same key
     * reverses itself.
     */
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
