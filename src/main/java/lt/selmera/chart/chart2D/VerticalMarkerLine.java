/*
 * Draws a vertical marker line at a data value on a 2D chart, with an optional text label. draw
 * maps the level through the axis mapper to a fraction of the axis and stops if that fraction is
 * outside 0 to 1. It projects the line's two ends, at plane heights 1 and 0, through the chart's
 * projector and draws between them. If a label is set, it centres a text box at a height read from
 * the style and keeps the box between the line's ends. A style flag can then move the box to one
 * side of the line, fill its background and paint the text. The style keys come from xorText.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.b.TextPainter;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.PlaneMapper;
import lt.selmera.chart.Projector;
import lt.selmera.chart.util.Graphics2DFallback;

public class VerticalMarkerLine extends MarkerLine {

	public VerticalMarkerLine(PlaneMapper planeMapper, AxisMapper axisMapper) {
		super(planeMapper, axisMapper);
	}

	/**
	 * Uses a new 2D plane mapper and the X axis's own mapper, so the level is measured on that
	 * axis's scale.
	 */
	public VerticalMarkerLine(Axis2DX axis) {
		this(new PlaneMapper2D(), axis.getMapper());
	}

	public void draw(Graphics g) {
		Graphics2DFallback.strategy.setRenderingHints(g, this.style.getRenderingHints());
		Graphics2DFallback.strategy.setStroke(g, this.style.getStroke());
		{
			if (this.level == null)
				return;
		}
		// The mapped level is a fraction of the axis; values just at 0 or 1 are still drawn.
		double mappedLevel = this.axisMapper.map(this.level);

		if (mappedLevel < 0)
			return;
		if (mappedLevel > 1.0)
			return;
		{
			Projector projector = chart().projector();
			// p1 is the end at plane height 1 and p2 the end at height 0; the clamping below
			// treats p1.y as the upper limit and p2.y as the lower.
			Point p1 = projector.project(mapper.map(mappedLevel, 1));
			Point p2 = projector.project(mapper.map(mappedLevel, 0));
			g.setColor(this.style.getForeground());
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			{
				if (this.label == null)
					return;
			}
			g.setFont(this.style.getFont());

			Double val = (Double) this.style.getObject(xorText(""),
					xorText(""));
			Point textP = projector.project(mapper.map(mappedLevel, val
					.doubleValue()));

			TextPainter label = new TextPainter(this.label);
			label.setAlignment(0);
			label.setStyle(30);
			Dimension size = label.getSize(g);
			// Centres the box on textP; for example, a 40x12 label at (100,50) gives a box at
			// x=80, y=44.
			Rectangle rect2Paint = new Rectangle(textP.x - size.width / 2,
					textP.y - size.height / 2, size.width, size.height);

			int positioning = this.style.getFlag(xorText(""), xorText(""));

			if (rect2Paint.y < p1.y) {
				rect2Paint.y = p1.y;
			}
			if (rect2Paint.y + rect2Paint.height > p2.y) {
				rect2Paint.y = p2.y - rect2Paint.height;
			}

			// 2 shifts the label to the left of the line, 3 to the right
			switch (positioning) {
			case 2:
				// The right edge ends 2 pixels left of the line. textP is then reused to hold the
				// plane's left edge at the label's height, and the box is pushed back inside if it
				// crosses that edge.
				rect2Paint.x = rect2Paint.x - size.width / 2 - 2;
				projector.project(mapper.map(0, val.doubleValue()), textP);
				if (rect2Paint.x < textP.x) {
					rect2Paint.x = textP.x;
				}
				break;

			case 3:
				// This mirrors case 2, using the plane's right edge at height 1 as the limit.
				rect2Paint.x = rect2Paint.x + size.width / 2 + 2;
				projector.project(mapper.map(1, val.doubleValue()), textP);
				if (rect2Paint.x + rect2Paint.width > textP.x) {
					rect2Paint.x = textP.x - rect2Paint.width;
				}
				break;
			}
			Color bg = this.style.getBackground(xorText(""));
			if (bg != null) {
				g.setColor(bg);
				g
						.fillRect(rect2Paint.x, rect2Paint.y, rect2Paint.width,
								rect2Paint.height);
			}
			g.setColor(this.style.getForeground(xorText("")));
			label.paint(g, rect2Paint);
		}
	}

	/**
	 * XORs each character with a key that repeats every five positions, so applying it twice gives
	 * back the input.
	 */
	private static String xorText(String source) {
		char[] str = source.toCharArray();
		int l = str.length;
		int i = 0;
		// the first character is processed before the length is checked
		do {
			str[i] ^= (char) (i % 5 == 0 ? 93 : i % 5 == 1 ? 82
					: i % 5 == 2 ? 6 : i % 5 == 3 ? 9 : 113);
			i++;
		} while (i < l);
		return new String(str);
	}
}
