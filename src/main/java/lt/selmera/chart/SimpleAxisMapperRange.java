/*
 * Holds a view range inside 0..1 and tells listeners of changes. setRange clamps both ends,
 * setMinimum slides the range and keeps its width, setExtent resizes it from the current minimum,
 * and setIsAdjusting reports the start and end of an adjustment.
 */
package lt.selmera.chart;

/**
 * <p>A range kept within 0..1, the whole of it at first.</p>
 */
public class SimpleAxisMapperRange extends AxisMapperRange {
	private double minimum = 0;
	private double maximum = 1;
	private boolean adjusting;

	public double getMinimum() {
		return minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	/** When the adjusting ends, the listeners are told that the range changed. */
	public void setIsAdjusting(boolean adjusting) {
		if (this.adjusting != adjusting) {
			this.adjusting = adjusting;
			fireRangeAdjusting();
			if (!adjusting) {
				fireRangeChanged();
			}
		}
	}

	public void setRange(double minimum, double maximum) {
		// A reversed pair collapses, so 0.7 and 0.3 give the empty range 0.7..0.7.
		minimum = Math.max(0, Math.min(1, minimum));
		maximum = Math.max(minimum, Math.min(1, maximum));
		if (minimum != this.minimum || maximum != this.maximum) {
			this.minimum = minimum;
			this.maximum = maximum;
			fireRangeChanged();
		}
	}

	public void setMinimum(double minimum) {
		double extent = maximum - this.minimum;
		// With extent 0.4, a request for 0.9 stops at 0.6, giving 0.6..1.
		minimum = Math.max(0, Math.min(1 - extent, minimum));
		if (minimum != this.minimum) {
			this.minimum = minimum;
			maximum = minimum + extent;
			fireRangeShifted();
		}
	}

	public void setExtent(double extent) {
		setRange(minimum, minimum + extent);
	}
}
