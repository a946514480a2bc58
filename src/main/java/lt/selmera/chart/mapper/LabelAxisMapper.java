/*
 * Maps category keys to evenly spaced slots on the axis, with each key placed at the centre of its
 * slot in registration order. Duplicate keys are ignored, and listeners are notified only when the
 * key list grows. The anonymous scale reads the key list directly, so its marks always match the
 * registered keys.
 */
package lt.selmera.chart.mapper;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.AbstractAxisMapper;
import lt.selmera.chart.AxisScale;

public class LabelAxisMapper extends AbstractAxisMapper {
	private ObjectArray keys = new ObjectArray();
	private AxisScale scale;

	public double map(Object key) {
		// Example: 4 keys give slots of 0.25, so the key at index 2 maps to 0.625.
		double start = 1d / keys.size();
		return start * keys.indexOf(key) + start / 2d;
	}

	public AxisScale getScale() {
		return scale;
	}

	public void registerKey(Object key) {
		if (!keys.contains(key)) {
			keys.add(key);
			fireMappingChanged();
		}
	}

	public void registerKeys(Object[] keyArray) {
		int prevSize = keys.size();
		for (int index = 0; index < keyArray.length; index++) {
			if (!keys.contains(keyArray[index])) {
				keys.add(keyArray[index]);
			}
		}
		int newSize = keys.size();
		// A batch fires at most one notification and fires none if no key was new.
		if (newSize != prevSize) {
			fireMappingChanged();
		}
	}

	public String formatKey(Object key) {
		return key.toString();
	}

	public LabelAxisMapper() {
		scale = new AxisScale() {

			public double mapMark(int index) {
				double start = 1d / getMarkCount();
				return start * index + start / 2d;
			}

			public int findNearestMark(double position) {
				double step = 1d / getMarkCount();
				// Inverse of mapMark rounded to the nearest slot; the result is not clamped.
				return (int) Math.round((position - step / 2d) / step);
			}

			public int getMarkCount() {
				return keys.size();
			}

			public String getLabelAt(int index) {
				return keys.get(index).toString();
			}

			public AxisScale getSubScale() {
				return null;
			}
		};
	}

	public LabelAxisMapper(Object[] keysArray) {
		this();
		registerKeys(keysArray);
	}
}
