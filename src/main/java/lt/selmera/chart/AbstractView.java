/*
 * Layout runs lazily: setBounds and invalidate clear the valid flag, and validate lays out once
 * until the next invalidation. render fills the style's background, if any, then calls the
 * subclass's paint.
 */
package lt.selmera.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;

/**
 * <p>Base of views: bounds, container, style and listeners. A view that is invalidated is laid
 * out again at its next validation, and its container is told.</p>
 */
public abstract class AbstractView implements View {
	public final Style style = new Style();
	private Rectangle bounds = new Rectangle();
	private ViewContainer container;
	private boolean valid;
	private final ObjectArray listeners = new ObjectArray();

	public void setContainer(ViewContainer container) {
		this.container = container;
	}

	public ViewContainer container() {
		return container;
	}

	/** Returns a copy of the bounds. */
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		// Equal bounds cause no invalidation, so listeners and the container hear only of real
		// changes.
		if (!this.bounds.equals(bounds)) {
			this.bounds = new Rectangle(bounds);
			invalidate();
		}
	}

	public Dimension getPreferredSize(Graphics graphics) {
		return new Dimension(400, 300);
	}

	public void validate(Graphics graphics) {
		if (!valid) {
			// The flag is set before layout, so an invalidate during layout leaves the view to be
			// laid out again.
			valid = true;
			layout(graphics);
		}
	}

	public void invalidate() {
		valid = false;
		// Listeners are walked from the end, so a listener can remove itself while it is being
		// told.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((ViewListener) listeners.get(i)).viewInvalidated(this);
		}
		if (container != null) {
			container.revalidate();
			// The repaint uses the current bounds, which setBounds has already replaced.
			container.repaint(bounds);
		}
	}

	public void render(Graphics graphics) {
		Color background = getBackground();
		if (background != null) {
			graphics.setColor(background);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		paint(graphics);
	}

	public void addViewListener(ViewListener listener) {
		listeners.add(listener);
	}

	public void removeViewListener(ViewListener listener) {
		listeners.remove(listener);
	}

	protected Color getBackground() {
		return style.getBackground();
	}

	protected void layout(Graphics graphics) {
	}

	protected abstract void paint(Graphics graphics);
}
