/*
 * Lays axis marks at even steps from the range's first mark and places them with the range's own
 * mapping. SubScale copies the range, picks a finer step and leaves its marks unlabelled.
 */
package lt.selmera.chart.mapper;

import lt.selmera.chart.AxisScale;

public class MathAxisScale implements AxisScale {
	protected final NormalizedMathRange range;

	public MathAxisScale(NormalizedMathRange range) {
		this.range = range;
	}

	public double mapMark(int index) {
		// Mark value is firstMark + index * step; a first mark of 10 with step 5 gives 20 for
		// index 2.
		double value = index * range.getStep() + range.getFirstMark();
		return range.map(value);
	}

	public int findNearestMark(double position) {
		// Scales the position to a value offset from the minimum, subtracts the first mark's
		// offset, divides by the step and rounds, then clamps to 0..stepCount-1.
		int index = (int) Math.round(( (position * range.getRange() - (range.getFirstMark() - range.getMinimum())) / range.getStep()));
		if (index < 0) {
			index = 0;
		}
		if (index >= range.getStepCount()) {
			index = range.getStepCount() - 1;
		}
		return index;
	}

	public int getMarkCount() {
		return range.getStepCount();
	}

	public String getLabelAt(int index) {
		return formatKey(range.getFirstMark() + range.getStep() * index);
	}

	protected String formatKey(double value) {
		return this.range.format(value);
	}

	private AxisScale subScale;

	public AxisScale getSubScale() {
		if (subScale != null) {
			subScale = createSubScale();
		}
		return createSubScale();
	}

	protected AxisScale createSubScale() {
		return new SubScale(range);
	}

	public static class SubScale extends MathAxisScale {

		public SubScale(NormalizedMathRange range) {
			// Works on a copy so the finer step leaves the parent range unchanged.
			super(new NormalizedMathRange(range));
			double origStep = range.getStep();

			// Step 10 rounds to itself in both tests and is halved to 5. Step 5 passes the first
			// test, rounds up to 10 in the second and is divided by 5 to give 1.
			double nextStep = Math.round(origStep / 5d) * 5L;

			if (nextStep - origStep < origStep / 100) {
				nextStep = Math.round(origStep / 10d) * 10L;
				if (nextStep - origStep > origStep / 100) {
					origStep /= 5d;
				} else {
					origStep = origStep / 2d;
				}
			} else {
				origStep = origStep / 2d;
			}
			this.range.setStep(origStep);
		}

		/**
		 * Sub-marks carry no labels.
		 */
		public String getLabelAt(int index) {
			return null;
		}
	}
}
