/*
 * Draws the X axis along the y = 0 edge of the projected data area. prepare must run before the
 * chart is laid out and drawn: it measures the widest key label for the side insets and derives
 * the tick length and strip height from the key label font. draw projects the axis line, then
 * walks from the scale down through its sub-scales. It draws ticks that halve at each level and
 * collects labels, stopping once marks would crowd. A copy of the label layouter then picks the
 * labels to paint, and the title is centred under the line.
 */
package lt.selmera.chart.chart2D;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.Projector;
import lt.selmera.chart.util.TextLabelBase;

/**
 * The X axis under the data area: a line, ticks and labels for the scale and its sub-scales as
 * long as they have room, and the title under them.
 */
public class Axis2DX extends Axis2D {
    private int height;
    private int tickLength;
    private int labelInset;

    public Axis2DX(AxisMapper mapper) {
        super(mapper);
    }

    public void prepare(Graphics g) {
        FontMetrics fm = g.getFontMetrics(getKeyLabelFont());
        AxisScale scale = mapper.getScale();
        labelInset = 0;
        for (int i = 0; scale != null && i < scale.getMarkCount(); i++) {
            String label = scale.getLabelAt(i);
            if (label != null) {
                // Half the widest key label, plus one pixel, is the room a label centred on an end
                // mark needs beyond the data area.
                labelInset = Math.max(labelInset, fm.stringWidth(label) / 2 + 1);
            }
        }
        // With ascent 12 and font height 15, the tick is 7 pixels and the strip is 23 pixels high
        // before any title.
        tickLength = fm.getAscent() / 2 + 1;
        height = tickLength + fm.getHeight() + 1;
        if (title != null) {
            height += g.getFontMetrics(getFont()).getHeight();
        }
    }

    public int getHeight() {
        return height;
    }

    public Insets getPreferredInsets() {
        return new Insets(0, labelInset, 0, labelInset);
    }

    public void draw(Graphics g) {
        Rectangle bounds = getBounds();
        Projector projector = chart().projector();
        Point p0 = projector.project(new Point2D(0.0, 0.0));
        Point p1 = projector.project(new Point2D(1.0, 0.0));
        int y = p0.y;
        g.setColor(style.getForeground());
        g.drawLine(p0.x, y, p1.x, y);

        // Working on a clone keeps the visible range set here out of the shared layouter.
        LinearLabelLayouter layouter = (LinearLabelLayouter) getLabelLayout().clone();
        layouter.setVisibleRange(bounds.x, bounds.x + bounds.width);
        ObjectArray buffer = new ObjectArray();
        Point2D mark = new Point2D(0.0, 0.0);
        Point point = new Point();
        Font font = getKeyLabelFont();
        int tick = tickLength;
        AxisScale scale = mapper.getScale();
        for (int level = 1; scale != null && level <= layouter.getMaxLevel(); level++) {
            int count = scale.getMarkCount();
            // Stops at the first scale whose marks would be no more than minTickSpacing pixels
            // apart, counting one more gap than marks. Over 400 pixels, 99 marks give 4 pixels and
            // are drawn, while 133 marks give under 3, so that level and every finer one are
            // skipped.
            if (count == 0 || (double) (p1.x - p0.x) / (count + 1) <= minTickSpacing) {
                break;
            }
            finestVisibleScale = scale;
            FontMetrics fm = g.getFontMetrics(font);
            for (int i = 0; i < count; i++) {
                mark.x = scale.mapMark(i);
                // Marks outside 0..1 lie beyond the data area and get neither a tick nor a label.
                if (mark.x < 0 || mark.x > 1) {
                    continue;
                }
                projector.project(mark, point);
                g.drawLine(point.x, y, point.x, y + tick);
                String label = scale.getLabelAt(i);
                if (label != null) {
                    int width = fm.stringWidth(label);
                    // Each label is centred on its tick and keeps its level, so the layouter can
                    // favour labels of coarser scales.
                    buffer.add(new Label(level,
                            new Rectangle(point.x - width / 2, y + tickLength, width, fm.getHeight()), font, label));
                }
            }
            tick = Math.max(1, tick / 2);
            // Only the first level uses the key label font; every finer level uses the axis font.
            font = getFont();
            scale = scale.getSubScale();
        }
        Label[] labels = new Label[buffer.size()];
        buffer.toArray(labels);
        layouter.layout(labels);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].paint(g);
            }
        }
        if (title != null) {
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            g.drawString(title, p0.x + (p1.x - p0.x - fm.stringWidth(title)) / 2,
                    bounds.y + bounds.height - fm.getDescent());
        }
    }

    private static class Label extends TextLabelBase implements LinearLabelLayouter.Label {
        final Rectangle bounds;
        final int level;

        Label(int level, Rectangle bounds, Font font, String text) {
            super(text, font);
            this.bounds = bounds;
            this.level = level;
        }

        public void paint(Graphics g) {
            drawLabel(g, bounds);
        }

        public void moveTo(int position) {
            bounds.x = position - bounds.width / 2;
        }

        public int level() {
            return level;
        }

        public int position() {
            return bounds.x + bounds.width / 2;
        }

        public int startPos() {
            return bounds.x;
        }

        public int endPos() {
            return bounds.x + bounds.width;
        }
    }
}
