package lt.selmera.chart;

import lt.selmera.b.ObjectArray;

/**
 * <p>Base of axis mappers: keeps the listeners and tells them of mapping changes.</p>
 */
public abstract class AbstractAxisMapper implements AxisMapper {
	/**
	 * Duplicates are allowed; remove takes out the first match.
	 */
	private final ObjectArray listeners = new ObjectArray();

	public void addListener(AxisMapperListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AxisMapperListener listener) {
		listeners.remove(listener);
	}

	protected void fireMappingChanged() {
		// Runs from the end, so a listener removing itself during the call does not make others be
		// skipped.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((AxisMapperListener) listeners.get(i)).mappingChanged(this);
		}
	}
}
