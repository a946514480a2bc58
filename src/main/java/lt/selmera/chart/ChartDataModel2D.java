package lt.selmera.chart;

/**
 * <p>A list of (x, y) value pairs.</p>
 */
public interface ChartDataModel2D extends ChartDataModel {
	/**
	 * One count covers both x and y values.
	 */
	public int getValueCount();

	public Object getXValueAt(int index);

	public Object getYValueAt(int index);
}
