package lt.selmera.chart;

/**
 * <p>The marks of an axis: their positions in the 0..1 range and their labels. A sub-scale
 * holds finer marks.</p>
 */
public interface AxisScale {
	/**
	 * Returns a position in the 0..1 range.
	 */
	public double mapMark(int index);

	/** Returns the index of the mark nearest to a position in the 0..1 range. */
	public int findNearestMark(double position);

	/**
	 * Mark indices run from 0 to this count minus one.
	 */
	public int getMarkCount();

	/** Returns the label of a mark, or null for an unlabelled one. */
	public String getLabelAt(int index);

	/** Returns the scale of finer marks, or null. */
	public AxisScale getSubScale();
}
