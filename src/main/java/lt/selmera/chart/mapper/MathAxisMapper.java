/*
 * Maps numbers onto the axis through a NormalizedMathRange and builds a MathAxisScale from it
 * lazily. Each change to bounds or step count clears the scale. The next read of the range, scale,
 * mapping or format first runs adjustRange, which sets the steps and then the bounds, and then
 * creates the scale. Every public read goes through refreshScale, so callers always see adjusted
 * bounds.
 */
package lt.selmera.chart.mapper;

import lt.selmera.chart.AbstractAxisMapper;
import lt.selmera.chart.AxisScale;

public class MathAxisMapper extends AbstractAxisMapper {
	protected final NormalizedMathRange range;
	private AxisScale scale;

	public MathAxisMapper() {
		this(Double.MAX_VALUE, -Double.MAX_VALUE);
	}

	public MathAxisMapper(double minValue, double maxValue) {
		this.range = new NormalizedMathRange(minValue, maxValue);
	}

	public void setMinimumSteps(int minimumSteps) {
		this.range.setMinimumSteps(minimumSteps);
		scale = null;
	}

	public void setRange(double minimum, double maximum) {
		range.setRange(minimum, maximum);
		scale = null;
	}

	/**
	 * Refreshes first so the caller gets the adjusted bounds, not the raw ones.
	 */
	public MathRange getRange() {
		refreshScale();
		return range;
	}

	public AxisScale getScale() {
		refreshScale();
		return scale;
	}

	public double map(double value) {
		refreshScale();
		return range.map(value);
	}

	public Object mapBack(double position) {
		refreshScale();
		return new Double(range.mapBack(position));
	}

	public double map(Object key) {
		refreshScale();
		return map(((Number) key).doubleValue());
	}

	public void updateRange(double value) {
		// Only a value outside the current range widens it, clears the scale and notifies
		// listeners.
		if (!range.inRange(value)) {
			range.updateRange(value);
			scale = null;
			fireMappingChanged();
		}
	}

	public void updateMapping() {
		fireMappingChanged();
	}

	// lazy scale creation
	private void refreshScale() {
		if (scale == null) {
			// The range must be adjusted before the scale is built, because the scale reads its
			// step and first mark.
			adjustRange(range);
			scale = createScale();
		}
	}

	/**
	 * Subclasses can override this to change how the range is stepped and rounded.
	 */
	protected void adjustRange(NormalizedMathRange range) {
		range.adjustSteps();
		range.adjustRange();
	}

	protected AxisScale createScale() {
		return new MathAxisScale(range);
	}

	public String formatKey(Object key) {
		refreshScale();
		// Keys use the range's precise format, while scale labels use its plain format.
		return this.range.formatPrecise(((Number) key).doubleValue());
	}
}
