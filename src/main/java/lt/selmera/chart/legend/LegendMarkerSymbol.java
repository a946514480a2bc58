/*
 * Draws a single Marker in the middle of the legend symbol's bounds, taking the color and the
 * marker from its Style. The marker is stored in the style under a fixed key from decodeString,
 * and each draw positions, prepares, draws and resets it. Both preferred sizes are a fixed 10
 * pixels.
 */
package lt.selmera.chart.legend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Stroke;

import lt.selmera.chart.Marker;
import lt.selmera.chart.Style;
import lt.selmera.chart.chart2D.Point2D;
import lt.selmera.chart.util.DirectProjector;

/**
 * A legend for series rendered with markers
 */
public class LegendMarkerSymbol extends LegendSymbol {

	/**
	 * Subclasses such as LegendLineSymbol draw from this same style.
	 */
	protected final Style style;

	public int getPreferredHeight(Graphics graphics) {
		return 10;
	}

	public int getPreferredWidth(Graphics graphics) {
		return 10;
	}

	public void draw(Graphics graphics, Style legendStyle, Rectangle bounds) {

		graphics.setColor(style.getForeground());
		// With no marker under this key, draw only sets the color and paints nothing.
		final Marker marker = (Marker) style.getObject(decodeString(""));
		if (marker != null) {
			// x lands one pixel right of the integer midpoint and y rounds up: bounds at x 0,
			// width 10, put the marker at x 6.
			marker.setLocation(DirectProjector.INSTANCE, new Point2D(
					bounds.x + bounds.width / 2 + 1, bounds.y
							+ (bounds.height + 1) / 2));
			marker.prepare(graphics);
			marker.draw(graphics);
			// reset is called after every draw, pairing with prepare.
			marker.reset();
		}
	}

	public LegendMarkerSymbol(Style forTheStyle) {
		style = forTheStyle;
	}

	/**
	 * The stroke is stored but not used by this class's draw; LegendLineSymbol's line reads it.
	 */
	public LegendMarkerSymbol(Color aColor, Stroke aStroke, Marker someMarker) {
		this(aColor, someMarker);
		style.setStroke(aStroke);
	}

	public LegendMarkerSymbol(Color aColor, Marker theMarker) {
		this.style = new Style();
		style.setForeground(aColor);
		style.setObject(decodeString(""), theMarker);
	}

	/**
	 * XORs each character with a five-entry key taken in turn by position.
	 */
	private static String decodeString(String str) {
		int index = 0;
		int xor[] = new int[5];
		xor[index++] = 125;
		xor[index++] = 49;
		xor[index++] = 48;
		xor[index++] = 109;
		xor[index++] = 16;

		index = 0;
		int charPos = 0;
		final char[] chars = str.toCharArray();

		final int length = chars.length;
		do {
			final char pos = chars[charPos];
			chars[charPos] = (char) (pos ^ xor[index % xor.length]);
			index++;
			charPos++;
		} while (length > 1 && charPos < length);

		return new String(chars);
	}
}
