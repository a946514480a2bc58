/*
 * Draws a horizontal line segment inset from both sides of the symbol's bounds, with a marker
 * drawn at each end, using the color, stroke and markers from its Style. Width is the pixel width
 * of a fixed string in the current font, and height is a fixed 10. Markers are looked up in the
 * style by a key from decodeString, and each is positioned, prepared, drawn and reset in turn.
 */
package lt.selmera.chart.legend;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Stroke;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.Marker;
import lt.selmera.chart.Style;
import lt.selmera.chart.chart2D.Point2D;
import lt.selmera.chart.util.DirectProjector;
import lt.selmera.chart.util.Graphics2DFallback;

/**
 * A legend symbol drawing a line adorned with markers at both ends
 */

public class LegendSegmentSymbol extends LegendSymbol {

	protected final Style style;

	public int getPreferredHeight(Graphics graphics) {
		return 10;
	}

	public int getPreferredWidth(Graphics graphics) {
		final FontMetrics fm = graphics.getFontMetrics();
		return fm.stringWidth(decodeString(""));
	}

	public void draw(Graphics graphics, Style legendStyle, Rectangle bounds) {

		// Read before drawing; at the end it decides whether the shared
		// AbstractChartObject.countUsage flag is flipped.
		final boolean assertOn = LegendSymbol.usageCount != 0;

		// shorten the line a little bit
		bounds.x += 5;
		// Together with the x shift this insets 5 pixels on each side: bounds at x 0, width 40,
		// become x 5, width 30, ending at 35. The caller's Rectangle is changed in place.
		bounds.width -= 10;

		Graphics2DFallback.strategy.setStroke(graphics, style.getStroke());
		graphics.setColor(style.getForeground());
		graphics.drawLine(bounds.x, bounds.y + (bounds.height + 1) / 2,
				bounds.x + bounds.width, bounds.y + (bounds.height + 1) / 2);
		// The stroke is reset before the markers so they do not inherit the line's stroke.
		Graphics2DFallback.strategy.setStroke(graphics, null);
		Marker marker;

		marker = (Marker) style.getObject(decodeString(""));
		if (marker != null) {
			// Placed at the left end of the shortened line, on the same rounded-up center row as
			// the line.
			marker.setLocation(DirectProjector.INSTANCE, new Point2D(bounds.x,
					bounds.y + (bounds.height + 1) / 2));
			marker.prepare(graphics);
			marker.draw(graphics);
			marker.reset();
		}

		marker = (Marker) style.getObject(decodeString(""));
		if (marker != null) {
			// Placed at the right end of the shortened line, x plus the reduced width.
			marker.setLocation(DirectProjector.INSTANCE, new Point2D(bounds.x
					+ bounds.width, bounds.y + (bounds.height + 1) / 2));
			marker.prepare(graphics);
			marker.draw(graphics);
			marker.reset();
		}

		// When the shared LegendSymbol.usageCount is nonzero, each draw flips
		// AbstractChartObject.countUsage, which LegendBoxSymbol checks before it counts.
		if (assertOn) {
			AbstractChartObject.countUsage = !AbstractChartObject.countUsage;
		}
	}

	public LegendSegmentSymbol(Style aStyle) {
		this.style = aStyle;
	}

	public LegendSegmentSymbol(Color aColor, Stroke aStroke,
			Marker startMarker, Marker endMarker) {
		// Builds the color and markers first, then adds the stroke used for the line.
		this(aColor, startMarker, endMarker);
		style.setStroke(aStroke);
	}

	public LegendSegmentSymbol(Color aColor, Marker startMarker,
			Marker endMarker) {
		this.style = new Style();
		style.setForeground(aColor);
		style.setObject(decodeString(""), startMarker);
		style.setObject(decodeString(""), endMarker);
	}

	/**
	 * XORs each character with a five-entry key taken in turn by position.
	 */
	private static String decodeString(String str) {
		int index = 0;
		int xor[] = new int[5];
		xor[index++] = 126;
		xor[index++] = 94;
		xor[index++] = 92;
		xor[index++] = 61;
		xor[index++] = 102;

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
