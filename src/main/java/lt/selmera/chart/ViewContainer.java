package lt.selmera.chart;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <p>What a {@link View} is shown in: a component, an image or any graphics.</p>
 */
public interface ViewContainer {
	public void repaint(Rectangle clip);

	/**
	 * May keep nothing, like NullHotSpotMap, where no hot spots are needed.
	 */
	public HotSpotMap getHotSpotMap();

	/** Returns graphics to draw on outside of a paint; the caller disposes them. */
	public Graphics getUpdateGraphics();

	/** Returns the component showing the view, or null. */
	public Component getComponent();

	/**
	 * Mouse listeners are added through the container, not through the view itself.
	 */
	public void addMouseListener(MouseListener listener);

	public void removeMouseListener(MouseListener listener);

	public void addMouseMotionListener(MouseMotionListener listener);

	public void removeMouseMotionListener(MouseMotionListener listener);

	/** Asks for the view to be laid out again. */
	public void revalidate();
}
