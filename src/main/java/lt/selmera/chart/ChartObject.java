package lt.selmera.chart;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>Common interface of the objects belonging to some {@link Chart}.</p>
 *
 */
public interface ChartObject {
	/**
	 * Chart object should know what chart it belongs to.
	 *
	 * @param chart chart the object belongs to
	 */
	public void setChart(Chart chart);

	/**
	 * Paints the object on the specified graphics context.
	 *
	 * @param graphics graphics context capable to render geometrically defined entities.
	 */
	public void draw(Graphics graphics);

	/**
	 * Lays out the object using the specified graphics context.
	 */
	public void layout(Graphics graphics);

	/** Invalidates cached state of the object. */
	public void invalidate();

	/** Requests repainting of the object. */
	public void repaint();

	/** Requests repainting of the given area. */
	public void repaint(final Rectangle bounds);
}
