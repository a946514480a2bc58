/*
 * A legend symbol that takes up no space: both preferred sizes are zero and draw does nothing.
 */
package lt.selmera.chart.legend;

import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.chart.Style;

public class NullLegendSymbol extends LegendSymbol {

	public int getPreferredHeight(Graphics g) {
		return 0;
	}

	public int getPreferredWidth(Graphics g) {
		return 0;
	}

	public void draw(Graphics g, Style style, Rectangle boundingBox) {
	}
}
