package lt.selmera.chart;

/**
 * <p>Listener waiting for data model change events.</p>
 */
public interface ChartDataModelListener {
	/**
	 * System calls this method each time the model has changed.
	 *
	 * @param chartDataModelChangeEvent an event object describing
	 * changes done in the data model
	 */
	public void modelChanged(ChartDataModelChangeEvent chartDataModelChangeEvent);
}
