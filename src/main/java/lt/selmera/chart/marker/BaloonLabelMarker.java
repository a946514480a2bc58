/*
 * Draws an entity's description inside a balloon-shaped label that has a drop shadow and a tail
 * pointing at the marker's projected location. setEntity stores the text and finds the owning
 * Chart. prepare measures the text, fits the label inside the chart bounds and computes the hit
 * rectangle. draw turns that layout into a seven-point polygon. So setEntity and the location must
 * be set before prepare, and prepare must run before getBounds or draw.
 */
package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.b.TextPainter;
import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.Chart;
import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.Style;
import lt.selmera.chart.util.Graphics2DFallback;

public class BaloonLabelMarker extends SimpleMarkerBase {

    private static final Font labelFont = new Font(decodeString(""), Font.PLAIN, 9);
    private static final Color defaultFill = new Color(250, 250, 200);

    /**
     * Pixels between the point and the label; it also sizes the tail, whose base runs from gap/2
     * to gap*4/3 pixels beside the point.
     */
    private int gap = 12;
    /**
     * Smallest margin kept between the label and the chart edges.
     */
    private int inset = 5;
    /**
     * Pixel offset of the shadow, down and to the right.
     */
    private int shadow = 3;

    private Font font = labelFont;
    private Color color;

    private Chart chart;
    private Rectangle labelBounds;
    /**
     * Label rectangle joined with the point and widened for the shadow; prepare sets it.
     */
    private Rectangle hitBounds;

    private TextPainter textPainter = new TextPainter("", 1, 1);

    /**
     * Clears the text so the marker can be reused for another entity.
     */
    public void reset() {
        textPainter.setText("");
    }

    /**
     * An entity that is itself a Chart is accepted at once; if no Chart ancestor exists, an
     * IllegalArgumentException is thrown and chart stays null.
     */
    public void setEntity(ChartEntity val) {
        ChartEntity cm = val;
        textPainter.setText(val.getDescription());
        chart = null;
        // walk up the entity tree until the owning chart is found
        while (true) {
            if (cm == null) {
                throw new IllegalArgumentException(decodeString(""));
            }
            if (cm instanceof Chart) {
                chart = (Chart) cm;
                break;
            }

            cm = cm.getParentEntity();
        }
    }

    /**
     * Returns a copy so callers cannot move the stored layout; it has a value only after prepare.
     */
    public Rectangle getBounds() {
        return new Rectangle(hitBounds);
    }

    @Override

    public void prepare(Graphics graphics) {
        Dimension descriptionSize = textPainter.getTextSize(graphics.getFontMetrics(font));
        // One extra pixel is added on each side of the measured text.
        descriptionSize.width += 2;
        descriptionSize.height += 2;
        Rectangle chartBounds = chart.getBounds();
        Rectangle aboveBounds = new Rectangle(projectedLocation.x, projectedLocation.y - descriptionSize.height - gap,
                descriptionSize.width, descriptionSize.height);
        // With a 14-pixel-high label and a gap of 12, a point at y=20 first gives y=-6; if that is
        // above chart top plus inset, it moves down by 14+24 to 32, which is the gap below the
        // point.
        if (aboveBounds.y < chartBounds.y + inset) {
            aboveBounds.y += descriptionSize.height + gap * 2;
        }

        // The left clamp runs before the right clamp, so a label wider than the chart minus both
        // insets ends up aligned to the right inset.
        if (aboveBounds.x < chartBounds.x + inset) {
            aboveBounds.x = chartBounds.x + inset;
        }

        if (aboveBounds.x + aboveBounds.width > chartBounds.x + chartBounds.width - inset) {
            aboveBounds.x = chartBounds.x + chartBounds.width - aboveBounds.width - inset;
        }

        labelBounds = aboveBounds;
        hitBounds = new Rectangle(labelBounds);
        hitBounds.add(projectedLocation);
        // The shadow + 1 pixels cover the shifted shadow polygon and the outline's last pixel.
        hitBounds.width += shadow + 1;
        hitBounds.height += shadow + 1;

        hitBounds.x -= 1;
        hitBounds.y -= 1;

        // The shared flag is flipped only when AbstractChartObject.toggleState is set.
        if (AbstractChartObject.toggleState) {
            AbstractMarker.flipState = !AbstractMarker.flipState;
        }
    }

    /**
     * Vertex 0 is the tail tip at the point. Vertices 1 and 6 form the tail base on the label edge
     * nearest the point, and vertices 2 to 5 are the label corners.
     */
    public void draw(Graphics g) {
        Rectangle bc = labelBounds;
        Point p = projectedLocation;

        int[] x = new int[7];
        int[] y = new int[7];
        // When the point is left of the label's centre, the tail base lies to the right of the
        // point. For example, with p.x=100, it lies at x=106 and x=116.
        if (p.x < bc.x + bc.width / 2) {
            x[0] = p.x;
            x[1] = p.x + gap / 2;
            x[2] = bc.x;
            x[3] = bc.x;
            x[4] = bc.x + bc.width - 1;
            x[5] = bc.x + bc.width - 1;
            x[6] = p.x + gap * 4 / 3;
        } else {
            x[0] = p.x;
            x[1] = p.x - gap / 2;
            x[2] = bc.x + bc.width - 1;
            x[3] = bc.x + bc.width - 1;
            x[4] = bc.x;
            x[5] = bc.x;
            x[6] = p.x - gap * 4 / 3;
        }

        // A point above the label puts the tail on the top edge; otherwise it goes on the bottom
        // edge.
        if (p.y < bc.y) {
            y[0] = p.y;
            y[1] = bc.y;
            y[2] = bc.y;
            y[3] = bc.y + bc.height - 1;
            y[4] = bc.y + bc.height - 1;
            y[5] = bc.y;
            y[6] = bc.y;
        } else {
            y[0] = p.y;
            y[1] = bc.y + bc.height - 1;
            y[2] = bc.y + bc.height - 1;
            y[3] = bc.y;
            y[4] = bc.y;
            y[5] = bc.y + bc.height - 1;
            y[6] = bc.y + bc.height - 1;
        }

        // shift the balloon body to draw its shadow
        for (int i = 1; i <= 6; i++) {
            // The tip at index 0 is left in place, so the shadow's tail still meets the point.
            x[i] += shadow;
            y[i] += shadow;
        }

        Style beanStyle = chart.getStyle();
        // The shadow takes its composite and colour from the chart style, and the composite is
        // cleared again before the body is drawn.
        Graphics2DFallback.strategy.setComposite(g, beanStyle.getObject(decodeString("")));
        g.setColor(beanStyle.getColor(decodeString("")));
        g.fillPolygon(x, y, 7);
        Graphics2DFallback.strategy.setComposite(g, null);
        // Undoing the shift puts the body back onto labelBounds for the fill, outline and text.
        for (int i = 1; i <= 6; i++) {
            x[i] -= shadow;
            y[i] -= shadow;
        }

        g.setColor(fillColor);
        g.fillPolygon(x, y, 7);
        g.setColor(outlineColor);
        g.drawPolygon(x, y, 7);
        g.setColor(color);
        g.setFont(font);
        textPainter.paint(g, labelBounds);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Defaults: padding of 10 around the text, a pale fill, and a black outline and text.
     */
    public BaloonLabelMarker() {
        textPainter.setPadding(10);
        fillColor = defaultFill;
        outlineColor = Color.black;
        color = Color.black;
    }

    /**
     * XORs each character with one of five values, chosen by its index modulo 5, and returns the
     * result as a new string.
     */
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i] ^ (
                    i % 5 == 0 ? 46 :
                    i % 5 == 1 ? 16 :
                    i % 5 == 2 ? 107 :
                    i % 5 == 3 ? 22 :
                    38));
        }
        return new String(chars);
    }
}
