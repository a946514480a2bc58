/*
 * Combines a text label with a nested marker, which is a NullMarker by default. setEntity,
 * setLocation, reset and prepare pass each call on to the nested marker. The label's own rectangle
 * is computed in prepare from the text size and the offset. getBounds covers both parts, and draw
 * paints the nested marker first so the label lies on top.
 */
package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.b.TextPainter;
import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.Marker;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

public class LabeledMarker extends SimpleMarkerBase {

    private static final Font labelFont = new Font(decodeString(""), Font.PLAIN, 9);
    private static final Color defaultFill = new Color(250, 250, 200);

    /**
     * Receives every setEntity, setLocation, reset and prepare call, and its bounds are joined
     * into getBounds.
     */
    protected Marker nestedMarker;

    private final TextPainter textPainter;
    private Rectangle labelBounds = new Rectangle();
    private int offsetX = 0;
    /**
     * The default offset of -6 places the label just above the point.
     */
    private int offsetY = -6;
    private Font font = labelFont;
    private Color color = Color.black;

    public void setEntity(ChartEntity entity) {
        // A null entity clears the label text, but it is still passed on to the nested marker.
        String label = entity == null ? "" : entity.getShortDescription();
        textPainter.setText(label);
        nestedMarker.setEntity(entity);
    }

    @Override

    public void setLocation(Projector projector, NormalizedPoint location) {
        super.setLocation(projector, location);
        nestedMarker.setLocation(projector, location);
    }

    public void reset() {
        textPainter.setText(null);
        nestedMarker.reset();
    }

    @Override

    public void prepare(Graphics graphics) {
        FontMetrics metrics = graphics.getFontMetrics(font);
        Dimension labelSize = textPainter.getTextSize(metrics);
        labelBounds.x = projectedLocation.x - labelSize.width / 2;
        if (offsetX < 0) {
            labelBounds.x += -labelSize.width / 2 + offsetX;
        }
        if (offsetX > 0) {
            labelBounds.x += labelSize.width / 2 + offsetX;
        }
        labelBounds.y = projectedLocation.y - labelSize.height / 2;
        if (offsetY < 0) {
            labelBounds.y += -labelSize.height / 2 + offsetY;
        }
        if (offsetY > 0) {
            labelBounds.y += labelSize.height / 2 + offsetY;
        }
        labelBounds.width = labelSize.width;
        labelBounds.height = labelSize.height;
        nestedMarker.prepare(graphics);
    }

    /**
     * Valid after prepare has filled labelBounds; it is a union, so it also covers the nested
     * marker.
     */
    public Rectangle getBounds() {
        Rectangle r = new Rectangle(labelBounds);
        r.add(nestedMarker.getBounds());
        return r;
    }

    public void draw(Graphics g) {
        nestedMarker.draw(g);
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        // The fill is drawn only when fillColor is set; no border is drawn by default, since the
        // constructor clears outlineColor.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fillRect(labelBounds.x, labelBounds.y, labelBounds.width, labelBounds.height);
        }
        g.setColor(oldColor);

        if (outlineColor != null) {
            g.setColor(outlineColor);
            // The minus one keeps the outline inside the filled rectangle.
            g.drawRect(labelBounds.x, labelBounds.y, labelBounds.width - 1, labelBounds.height - 1);
        }
        g.setColor(color);
        g.setFont(font);
        textPainter.paint(g, labelBounds);
        // The caller's colour and font are restored so later drawing is unaffected.
        g.setColor(oldColor);
        g.setFont(oldFont);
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

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public LabeledMarker() {
        this(new NullMarker());
    }

    public LabeledMarker(Marker nestedMarker) {
        fillColor = defaultFill;
        outlineColor = null;
        this.nestedMarker = nestedMarker;
        textPainter = new TextPainter(null, 1, 1);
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
                    i % 5 == 0 ? 16 :
                    i % 5 == 1 ? 91 :
                    i % 5 == 2 ? 124 :
                    i % 5 == 3 ? 75 :
                    2));
        }
        return new String(chars);
    }

}
