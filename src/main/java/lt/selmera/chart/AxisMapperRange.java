package lt.selmera.chart;

import lt.selmera.b.ObjectArray;

/**
 * <p>A part of the 0..1 range, shown by a scrollable axis mapper, and the listeners told of its
 * changes. While it is being adjusted (a scroll bar dragged, say) the listeners may put off their
 * work until the adjusting ends.</p>
 */
public abstract class AxisMapperRange {
	/**
	 * Duplicates are allowed; remove takes out the first match.
	 */
	private final ObjectArray listeners = new ObjectArray();

	public void addListener(AxisMapperRangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AxisMapperRangeListener listener) {
		listeners.remove(listener);
	}

	public abstract double getMinimum();

	public abstract double getMaximum();

	public abstract boolean isAdjusting();

	public abstract void setIsAdjusting(boolean adjusting);

	public abstract void setRange(double minimum, double maximum);

	/** Moves the range to start at the minimum, keeping its extent. */
	public abstract void setMinimum(double minimum);

	public abstract void setExtent(double extent);

	protected void fireRangeAdjusting() {
		// All fire methods run from the end, so a listener may remove itself while being called.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((AxisMapperRangeListener) listeners.get(i)).rangeAdjusting(this);
		}
	}

	protected void fireRangeShifted() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((AxisMapperRangeListener) listeners.get(i)).rangeShifted(this);
		}
	}

	protected void fireRangeChanged() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((AxisMapperRangeListener) listeners.get(i)).rangeChanged(this);
		}
	}
}
