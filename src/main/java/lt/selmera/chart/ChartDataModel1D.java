package lt.selmera.chart;

/**
 * <p>A list of values.</p>
 */
public interface ChartDataModel1D extends ChartDataModel {
	/**
	 * Indices run from 0 to this count minus one.
	 */
	public int getValueCount();

	public Object getValueAt(int index);
}
