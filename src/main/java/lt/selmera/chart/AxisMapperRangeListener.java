package lt.selmera.chart;

/**
 * <p>Told when an {@link AxisMapperRange} changes.</p>
 */
public interface AxisMapperRangeListener {
	/** The range started or stopped being adjusted. */
	public void rangeAdjusting(AxisMapperRange range);

	/** The range moved and kept its extent. */
	public void rangeShifted(AxisMapperRange range);

	/** The range's bounds changed. */
	public void rangeChanged(AxisMapperRange range);
}
