/*
 * Draws a horizontal line across the symbol's bounds in the style's foreground color and stroke,
 * then lets LegendMarkerSymbol draw its marker at the center over it. Height is a fixed 10 pixels,
 * while width is the pixel width of a fixed string from decodeString2 in the current font, so the
 * line widens with the font size.
 */
package lt.selmera.chart.legend;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Stroke;

import lt.selmera.chart.Marker;
import lt.selmera.chart.Style;
import lt.selmera.chart.util.Graphics2DFallback;

/**
 * A legend symbol drawing a line with a marker in its middle.
 */
public class LegendLineSymbol extends LegendMarkerSymbol {

	public int getPreferredHeight(Graphics graphics) {
		return 10;
	}

	public int getPreferredWidth(Graphics graphics) {
		final FontMetrics fm = graphics.getFontMetrics();
		return fm.stringWidth(decodeString2(""));
	}

	public void draw(Graphics graphics, Style legendStyle, Rectangle bounds) {

		// The stroke is reset to null after the line so the marker drawn by the superclass does
		// not inherit it.
		Graphics2DFallback.strategy.setStroke(graphics, style.getStroke());
		graphics.setColor(style.getForeground());
		// (height + 1) / 2 rounds up: for a 9-pixel box the line sits 5 pixels below the top, the
		// same row LegendMarkerSymbol uses for the marker's center.
		graphics.drawLine(bounds.x, bounds.y + (bounds.height + 1) / 2,
				bounds.x + bounds.width, bounds.y + (bounds.height + 1) / 2);
		Graphics2DFallback.strategy.setStroke(graphics, null);
		super.draw(graphics, legendStyle, bounds);
	}

	public LegendLineSymbol(Style forTheStyle) {
		super(forTheStyle);
	}

	public LegendLineSymbol(Color aColor, Stroke aStroke, Marker someMarker) {
		super(aColor, aStroke, someMarker);
	}

	public LegendLineSymbol(Color aColor, Marker theMarker) {
		super(aColor, theMarker);
	}

	/**
	 * XORs each character with a five-entry key taken in turn by position.
	 */
	private static String decodeString2(String str) {
		int index = 0;
		int xor[] = new int[5];
		xor[index++] = 110;
		xor[index++] = 56;
		xor[index++] = 73;
		xor[index++] = 5;
		xor[index++] = 6;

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
