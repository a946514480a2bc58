/*
 * Shows a parsed multi-line message in a 12-point Dialog font, sized to its widest line plus
 * MARGIN on each side.
 */
package jclass.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** A component that shows a parsed message, one line under the other. */
public class JCStringComponent extends Component {

	static final int MARGIN = 10;
	/**
	 * Starts with no lines, so the preferred size is 20 by 20 and paint draws nothing.
	 */
	JCString text = JCString.parse(this, null);

	public JCStringComponent()
	{
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	public void setText(JCString text)
	{
		this.text = text;
		// Invalidating lets the parent layout ask again for the new preferred size.
		invalidate();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0;
		for (int i = 0; i < text.lines.length; i++)
			w = Math.max(w, fm.stringWidth(text.lines[i]));
		return new Dimension(w + 2 * MARGIN, text.lines.length * fm.getHeight() + 2 * MARGIN);
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		g.setColor(getForeground());
		for (int i = 0; i < text.lines.length; i++)
			g.drawString(text.lines[i], MARGIN, MARGIN + i * fm.getHeight() + fm.getAscent());
	}
}
