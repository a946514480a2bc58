package lt.selmera.chart;

import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * <p>A hot spot map that keeps nothing, for containers that need no hot spots.</p>
 */
public class NullHotSpotMap extends HotSpotMap {
	/**
	 * One shared instance; the private constructor keeps it the only one, as it holds no state.
	 */
	public static final NullHotSpotMap instance = new NullHotSpotMap();

	public void clearEntity(ChartEntity entity) {
	}

	public void mapEntity(ChartEntity entity, Rectangle rect) {
	}

	public void mapEntity(ChartEntity entity, Polygon poly) {
	}

	private NullHotSpotMap() {
	}
}
