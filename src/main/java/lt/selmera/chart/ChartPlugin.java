package lt.selmera.chart;

import java.awt.Graphics;

/*
 * ChartPlugin.java
 */

/**
 * <p>Plugin attached to a {@link Chart}.</p>
 */
public interface ChartPlugin {
	/**
	 * Called when the plugin is installed into the chart.
	 */
	public void install(Chart chart);
	
	/**
	 * Called when the plugin is removed from the chart.
	 */
	public void uninstall(Chart chart);
	
	/** 
	 * Paints using the specified graphics context.
	 */
	public void paint(Graphics g);
}
