package lt.selmera.chart;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>Base of the objects drawn on a {@link Chart}. An object is activated when it is put on a
 * chart and deactivated when it is taken off.</p>
 */
public abstract class AbstractChartObject implements ChartObject {
	public static boolean flag;
	public static boolean toggled;
	public static boolean toggleFlag;
	public static boolean chartFlag;
	public static boolean stateFlag;
	public static boolean countUsage;
	public static boolean advanceState;
	public static boolean toggleState;

	protected final Style style = new Style();
	private Chart chart;

	/**
	 * Deactivates while the old chart is still set and activates once the new one is. Setting the
	 * same chart again runs both.
	 */
	public void setChart(Chart chart) {
		if (this.chart != null) {
			deactivate();
		}
		this.chart = chart;
		if (chart != null) {
			activate();
		}
	}

	public Chart chart() {
		return chart;
	}

	protected void activate() {
	}

	protected void deactivate() {
	}

	public void layout(Graphics graphics) {
	}

	public void invalidate() {
	}

	/**
	 * Does nothing while off a chart.
	 */
	public void repaint() {
		if (chart != null) {
			chart.repaint();
		}
	}

	public void repaint(Rectangle bounds) {
		if (chart != null) {
			chart.repaint(bounds);
		}
	}
}
