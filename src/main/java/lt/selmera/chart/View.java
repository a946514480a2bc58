package lt.selmera.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>A rectangular part of a picture: laid out in its bounds by {@link #validate}, then drawn by
 * {@link #render}.</p>
 */
public interface View {
	public void setContainer(ViewContainer container);

	public Rectangle getBounds();

	public void setBounds(Rectangle bounds);

	public Dimension getPreferredSize(Graphics graphics);

	/** Lays the view out if it has been invalidated. */
	public void validate(Graphics graphics);

	/**
	 * Only marks the view; the next validate lays it out again before rendering.
	 */
	public void invalidate();

	/**
	 * Draws within the bounds given by setBounds.
	 */
	public void render(Graphics graphics);

	public void addViewListener(ViewListener listener);

	public void removeViewListener(ViewListener listener);
}
