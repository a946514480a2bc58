package lt.selmera.chart;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.legend.Legend;

/**
 * <p>A chart of several series, whose legend has an entry for each of them.</p>
 */
public abstract class MultiSeriesChartBase extends Chart {
	/**
	 * Series in the order added; legend entries follow this order.
	 */
	private final ObjectArray series = new ObjectArray();

	public void addSeries(ChartSeries s) {
		series.add(s);
		addChartObject(s);
	}

	public Legend.Entry[] createLegendEntries() {
		ObjectArray entries = new ObjectArray();
		for (int i = 0; i < series.size(); i++) {
			Legend.Entry entry = ((ChartSeries) series.get(i)).createLegendEntry();
			// A series may return no entry; it is skipped, so the result can be shorter than the
			// series list.
			if (entry != null) {
				entries.add(entry);
			}
		}
		return entries.toArray(new Legend.Entry[entries.size()]);
	}
}
