/*
 * Combines the drawable and clickable roles for a named series that can produce its own legend
 * entry.
 */
package lt.selmera.chart;

import lt.selmera.chart.legend.Legend;

/**
 * <p>Common interface of chart series.</p>
 */
public interface ChartSeries extends ChartObject, ChartEntity {
	public Legend.Entry createLegendEntry();
	public void setName(String name);
	public String getName();
}
