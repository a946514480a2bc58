package lt.selmera.chart;

/**
 * <p>A list of (x, y, z) value triples.</p>
 */
public interface ChartDataModel3D extends ChartDataModel2D {
	/**
	 * Uses the same index and count as the x and y values.
	 */
	public Object getZValueAt(int index);
}
