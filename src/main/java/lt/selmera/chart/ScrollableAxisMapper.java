package lt.selmera.chart;

/**
 * <p>An axis mapper that shows part of its values: the view range, a part of 0..1.</p>
 */
public interface ScrollableAxisMapper extends AxisMapper {
	/**
	 * Minimum and maximum of the shown part, both within 0..1.
	 */
	public AxisMapperRange getViewRange();
}
