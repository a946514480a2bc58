/*
 * Keeps hot spots in the order they were mapped and searches them from the last one back, so where
 * spots overlap the one mapped later wins. mapEntity stores copies of the given shapes, so the
 * caller may change its own shapes afterwards. getEntityPosition returns the centre of the
 * entity's most recently mapped spot.
 */
package lt.selmera.chart;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;

/**
 * <p>Keeps the hot spots of entities as rectangles and polygons; an entity is found by a point
 * inside its spot, the spot mapped last first.</p>
 */
public class SimpleHotSpotMap extends HotSpotMap {
	protected ObjectArray map = new ObjectArray();

	public static class HotSpot {
		public final ChartEntity entity;
		public final Polygon polygon;
		public final Rectangle rectangle;

		public HotSpot(ChartEntity entity, Polygon polygon) {
			this.entity = entity;
			this.polygon = polygon;
			this.rectangle = null;
		}

		public HotSpot(ChartEntity entity, Rectangle rectangle) {
			this.entity = entity;
			this.polygon = null;
			this.rectangle = rectangle;
		}

		public boolean contains(Point point) {
			// A spot holds exactly one shape: the polygon when it is set, otherwise the rectangle.
			return polygon != null ? polygon.contains(point) : rectangle.contains(point);
		}

		public Rectangle getBounds() {
			return polygon != null ? polygon.getBounds() : rectangle;
		}
	}

	/** Removes the spots of the entity and of the entities it owns. */
	public void clearEntity(ChartEntity entity) {
		// Walking backwards keeps removeAt from shifting spots that have not been checked yet.
		for (int i = map.size() - 1; i >= 0; i--) {
			if (contains(entity, ((HotSpot) map.get(i)).entity)) {
				map.removeAt(i);
			}
		}
	}

	public void mapEntity(ChartEntity entity, Rectangle rect) {
		mapEntity(entity, new HotSpot(entity, new Rectangle(rect)));
	}

	public void mapEntity(ChartEntity entity, Polygon poly) {
		mapEntity(entity, new HotSpot(entity, new Polygon(poly.xpoints, poly.ypoints, poly.npoints)));
	}

	protected void mapEntity(ChartEntity entity, HotSpot spot) {
		map.add(spot);
	}

	public ChartEntity findEntityAt(Point point) {
		for (int i = map.size() - 1; i >= 0; i--) {
			HotSpot spot = (HotSpot) map.get(i);
			if (spot.contains(point)) {
				return spot.entity;
			}
		}
		return null;
	}

	public Point getEntityPosition(ChartEntity entity) {
		for (int i = map.size() - 1; i >= 0; i--) {
			HotSpot spot = (HotSpot) map.get(i);
			if (spot.entity.equals(entity)) {
				Rectangle r = spot.getBounds();
				// The centre uses integer division, so a 10 by 5 rectangle at 0,0 gives the point
				// 5,2.
				return new Point(r.x + r.width / 2, r.y + r.height / 2);
			}
		}
		return null;
	}
}
