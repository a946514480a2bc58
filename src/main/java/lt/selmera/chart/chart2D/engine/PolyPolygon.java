package lt.selmera.chart.chart2D.engine;

import lt.selmera.b.ObjectArray;

/**
 * Joins line segments into polygons: a segment that starts where a polygon ends, or ends where
 * one starts, extends it, and a segment that meets two polygons joins them.
 */
public class PolyPolygon {
	private final ObjectArray polygons = new ObjectArray();

	public void addSegment(double x1, double y1, double x2, double y2) {
		if (!attach(x1, y1, x2, y2) && !attach(x2, y2, x1, y1)) {
			ComplexPolygon polygon = new ComplexPolygon(x1, y1);
			polygon.append(x2, y2);
			polygons.add(polygon);
		}
	}

	private boolean attach(double x1, double y1, double x2, double y2) {
		for (int i = 0; i < polygons.size(); i++) {
			ComplexPolygon p = (ComplexPolygon) polygons.get(i);
			if (p.isAtEnd(x1, y1)) {
				p.append(x2, y2);
				ComplexPolygon next = find(x2, y2, true, p);
				if (next != null) {
					p.appendPolygon(next);
					polygons.remove(next);
				}
				return true;
			}
			if (p.isAtStart(x2, y2)) {
				p.prepend(x1, y1);
				ComplexPolygon previous = find(x1, y1, false, p);
				if (previous != null) {
					previous.appendPolygon(p);
					polygons.remove(p);
				}
				return true;
			}
		}
		return false;
	}

	private ComplexPolygon find(double x, double y, boolean atStart, ComplexPolygon other) {
		for (int i = 0; i < polygons.size(); i++) {
			ComplexPolygon p = (ComplexPolygon) polygons.get(i);
			if (p != other && (atStart ? p.isAtStart(x, y) : p.isAtEnd(x, y))) {
				return p;
			}
		}
		return null;
	}

	public int getPolygonCount() {
		return polygons.size();
	}

	public ComplexPolygon[] getPolygons() {
		return (ComplexPolygon[]) polygons.toArray(new ComplexPolygon[polygons.size()]);
	}
}
