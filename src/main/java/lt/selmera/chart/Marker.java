package lt.selmera.chart;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>A symbol drawn at a data point: placed, prepared, drawn, then reset for the next one.</p>
 */
public interface Marker {
	/**
	 * Per point: setLocation, prepare, draw, then reset before the next one.
	 */
	public void setEntity(ChartEntity entity);

	public void setLocation(Projector projector, NormalizedPoint location);

	public void prepare(Graphics graphics);

	public void draw(Graphics graphics);

	public void reset();

	public Rectangle getBounds();
}
