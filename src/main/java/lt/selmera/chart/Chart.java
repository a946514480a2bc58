package lt.selmera.chart;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Properties;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.legend.Legend;

/**
 * <p>A view that projects its chart objects (series, grids, axes, marker lines) into its bounds
 * and draws them in the order they were added, with its plugins over them. The plugins, which
 * listen to the container's mouse, are installed while the chart is in a container.</p>
 */
public abstract class Chart extends AbstractView implements ChartEntity {
	private final ObjectArray objects = new ObjectArray();
	private final ObjectArray plugins = new ObjectArray();
	/**
	 * Off by default; toggling it repaints at once.
	 */
	private boolean draftMode;

	public abstract Projector projector();

	public Style getStyle() {
		return style;
	}

	/** In draft mode the objects draw quickly and map no hot spots. */
	public boolean isDraftMode() {
		return draftMode;
	}

	public void setDraftMode(boolean draftMode) {
		this.draftMode = draftMode;
		repaint();
	}

	/**
	 * Added, then told its chart, then the whole chart is laid out again.
	 */
	public void addChartObject(ChartObject object) {
		objects.add(object);
		object.setChart(this);
		invalidate();
	}

	/** Adds a plugin; it is installed while the chart is in a container. */
	public void addPlugin(ChartPlugin plugin) {
		// Added even when not installed; setContainer installs it later.
		plugins.add(plugin);
		if (container() != null) {
			plugin.install(this);
		}
		repaint();
	}

	public void setContainer(ViewContainer container) {
		// Plugins are uninstalled while the old container is still set, so they can let go of its
		// mouse.
		for (int i = 0; container() != null && i < plugins.size(); i++) {
			((ChartPlugin) plugins.get(i)).uninstall(this);
		}
		super.setContainer(container);
		// Installed only once the new container is set; a null container installs none.
		for (int i = 0; container != null && i < plugins.size(); i++) {
			((ChartPlugin) plugins.get(i)).install(this);
		}
	}

	/** Returns the legend entries of the chart's series. */
	public Legend.Entry[] createLegendEntries() {
		return new Legend.Entry[0];
	}

	/**
	 * Objects are invalidated before the view tells its listeners and container.
	 */
	public void invalidate() {
		for (int i = 0; i < objects.size(); i++) {
			((ChartObject) objects.get(i)).invalidate();
		}
		super.invalidate();
	}

	/** Projects onto the whole bounds, then lays out the objects. */
	protected void layout(Graphics g) {
		// The projection area must be set and prepared before the objects lay out against it.
		projector().setProjectionArea(getBounds());
		projector().prepare();
		layoutObjects(g);
	}

	protected void layoutObjects(Graphics g) {
		for (int i = 0; i < objects.size(); i++) {
			((ChartObject) objects.get(i)).layout(g);
		}
	}

	protected void paint(Graphics g) {
		for (int i = 0; i < objects.size(); i++) {
			// Each object gets its own Graphics, so its colour, font or clip changes do not carry
			// to the next.
			Graphics graphics = g.create();
			((ChartObject) objects.get(i)).draw(graphics);
			graphics.dispose();
		}
		// Plugins share g and are painted after all objects, so they appear on top.
		for (int i = 0; i < plugins.size(); i++) {
			((ChartPlugin) plugins.get(i)).paint(g);
		}
	}

	public void repaint() {
		repaint(getBounds());
	}

	public void repaint(Rectangle bounds) {
		// Nothing to repaint until the chart is in a container.
		if (container() != null && bounds != null) {
			container().repaint(bounds);
		}
	}

	public String getShortDescription() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public ChartEntity getParentEntity() {
		return null;
	}

	public void fillEntitySheet(Properties properties) {
	}
}
