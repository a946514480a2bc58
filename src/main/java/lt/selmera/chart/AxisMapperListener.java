package lt.selmera.chart;

/**
 * <p>Told when an {@link AxisMapper}'s mapping has changed.</p>
 */
public interface AxisMapperListener {
	/**
	 * Called on each change to the mapping.
	 */
	public void mappingChanged(AxisMapper mapper);
}
