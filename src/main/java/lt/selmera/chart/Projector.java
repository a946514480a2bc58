package lt.selmera.chart;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>Projects normalized points onto a projection area in pixels.</p>
 */
public interface Projector {
	public void setProjectionArea(Rectangle projectionArea);

	public Rectangle getProjectionArea();

	/** Prepares the projection after the area has been set. */
	public void prepare();

	/**
	 * Allocates a new point; the two-argument form fills one given by the caller.
	 */
	public Point project(NormalizedPoint p);

	/** Projects into the given point and returns it. */
	public Point project(NormalizedPoint p, Point point);
}
