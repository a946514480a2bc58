package lt.selmera.chart;

/**
 * <p>Maps the values of an axis to the 0..1 range and back.</p>
 */
public interface AxisMapper {
	public void addListener(AxisMapperListener listener);

	public void removeListener(AxisMapperListener listener);

	public AxisScale getScale();

	/**
	 * Returns a position in the 0..1 range.
	 */
	public double map(Object key);

	public String formatKey(Object key);
}
