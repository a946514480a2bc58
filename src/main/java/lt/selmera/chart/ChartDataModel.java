package lt.selmera.chart;

/**
 * <p>Common interface of chart data models: listeners are told of each change.</p>
 */
public interface ChartDataModel {
	/**
	 * Each change is reported to every added listener.
	 */
	public void addListener(ChartDataModelListener listener);

	public void removeListener(ChartDataModelListener listener);
}
