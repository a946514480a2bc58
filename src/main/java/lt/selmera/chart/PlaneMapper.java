package lt.selmera.chart;

/**
 * <p>Maps a pair of normalized axis values onto a point of the chart's plane.</p>
 */
public interface PlaneMapper {
	/**
	 * Returns a new point on each call; the other form reuses one.
	 */
	public NormalizedPoint map(double x, double y);

	/** Maps into the given point, made by {@link #map(double, double)}, and returns it. */
	public NormalizedPoint map(double x, double y, NormalizedPoint point);
}
