package lt.selmera.chart;

/**
 * <p>A point in a chart's normalized space, which a {@link Projector} turns into pixels.</p>
 */
public abstract class NormalizedPoint {
}
