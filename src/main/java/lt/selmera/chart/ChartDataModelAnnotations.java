package lt.selmera.chart;

/**
 * <p>A data model that labels and describes its elements.</p>
 */
public interface ChartDataModelAnnotations {
	/**
	 * Indices match those of the data model.
	 */
	public String getLabelAt(int index);

	public String getDescriptionAt(int index);
}
