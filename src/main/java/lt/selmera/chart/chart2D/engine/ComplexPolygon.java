/*
 * Holds a growable polygon as parallel x and y arrays with a count of the slots in use. Vertices
 * can be added at either end, or another polygon can be joined on with its first vertex dropped,
 * since it repeats this polygon's last. clipToBounds adds corners of a rectangle to an open
 * outline. The class also tests orientation, tests whether a point is inside with an even-odd
 * rule, and compares vertices. Full arrays grow by 50 slots, and size starts at 1 because the
 * constructor stores the first vertex.
 */
package lt.selmera.chart.chart2D.engine;

import lt.selmera.chart.AbstractChartObject;

public class ComplexPolygon {

	private static final int growStep = 50;
	/**
	 * This tolerance is so small that, for coordinates of normal size, the end checks need an
	 * almost exact match.
	 */
	private static final double epsilon = 0.00000000000000000001;

	public static int changeCount;

	public double xs[] = new double[growStep];
	public double ys[] = new double[growStep];
	/**
	 * Only the first size slots count; the slots after them may hold old or zero values.
	 */
	public int size = 1;

	public boolean isAtStart(double x, double y) {
		if (this.size == 0)
			return false;
		if (!(Math.abs(xs[0] - x) < epsilon))
			return false;
		if (!(Math.abs(this.ys[0] - y) < epsilon))
			return false;
		return true;
	}

	public boolean isAtEnd(double x, double y) {
		if (this.size == 0)
			return false;
		if (!(Math.abs(xs[size - 1] - x) < epsilon))
			return false;
		if (!(Math.abs(this.ys[size - 1] - y) < this.epsilon))
			return false;
		return true;
	}

	/**
	 * Adds up the cross product of each pair of edges that follow one another, wrapping at the
	 * end. For the square (0,0),(1,0),(1,1),(0,1), each term is 1, the sum is 4, and the result is
	 * true.
	 */
	public boolean isCounterClockwise() {
		double clockwiseWeight = 0;
		for (int i = 0; i < this.size; i++) {
			int i1 = (i + 1) % this.size;
			int i2 = (i + 2) % this.size;
			clockwiseWeight += (xs[i1] - xs[i]) * (ys[i2] - ys[i1])
					- (ys[i1] - ys[i]) * (xs[i2] - xs[i1]);
		}
		return (clockwiseWeight > 0);
	}

	public void clipToBounds(boolean clipCorners, double left, double top,
			double right, double bottom) {
		double[] cornerXs = null;
		double[] cornerYs = null;
		// If the last vertex already shares an x or a y with the first, no corners are added.
		if ((xs[this.size - 1] == this.xs[0])
				|| (ys[this.size - 1] == this.ys[0]))
			return;
		// clipCorners picks the corner order: false starts at left-bottom and true at left-top,
		// and both go on to the right.
		if (!clipCorners) {
			cornerXs = new double[] { left, right, right, left };
			cornerYs = new double[] { bottom, bottom, top, top };
		} else {
			cornerXs = new double[] { left, right, right, left };
			cornerYs = new double[] { top, top, bottom, bottom };
		}
		double x = this.xs[this.size - 1];
		double y = this.ys[this.size - 1];
		for (int j = 0; j < 4; j++) {
			// A corner matches when the end point shares its x or its y.
			if (Math.abs(x - cornerXs[j]) > epsilon
					&& Math.abs(y - cornerYs[j]) > epsilon)
				continue;
			// walk the corners from the matching one until the start point is reached
			for (int k = j, intersectionCount = 0; intersectionCount < 11; intersectionCount++) {
				append(cornerXs[k], cornerYs[k]);
				// Stops after the first added corner that lines up with the start vertex in x or
				// y; the outer loop stops after 11 corners at most.
				if (Math.abs(this.xs[0] - cornerXs[k]) < epsilon)
					return;
				if (Math.abs(this.ys[0] - cornerYs[k]) < epsilon)
					return;
				k = (k + 1) % 4;
			}
		}
	}

	public void prepend(double x, double y) {
		if (this.xs.length == this.size) {
			// When the arrays are full, the copy shifts everything by one into larger arrays.
			// Otherwise the shift happens in place, which arraycopy allows even when the source
			// and target overlap.
			double xs[] = new double[this.xs.length + this.growStep];
			double ys[] = new double[this.ys.length + this.growStep];
			System.arraycopy(this.xs, 0, xs, 1, this.size);
			System.arraycopy(this.ys, 0, ys, 1, this.size);
			this.xs = xs;
			this.ys = ys;
		} else {
			System.arraycopy(this.xs, 0, this.xs, 1, this.size);
			System.arraycopy(this.ys, 0, this.ys, 1, this.size);
		}
		this.xs[0] = x;
		this.ys[0] = y;
		this.size++;
		if (AbstractChartObject.flag)
			changeCount++;
	}

	public void append(double x, double y) {
		if (this.xs.length == this.size) {
			double xs[] = new double[this.xs.length + this.growStep];
			double ys[] = new double[this.ys.length + this.growStep];
			System.arraycopy(this.xs, 0, xs, 0, this.size);
			System.arraycopy(this.ys, 0, ys, 0, this.size);
			this.xs = xs;
			this.ys = ys;
		}
		this.xs[this.size] = x;
		this.ys[this.size] = y;
		this.size++;
	}

	public void appendPolygon(ComplexPolygon shape) {
		// Vertex 0 of shape is skipped. For example, size 3 plus a shape of size 4 gives size 6.
		double xs[] = new double[this.xs.length + shape.xs.length - 1];
		double ys[] = new double[this.ys.length + shape.ys.length - 1];
		System.arraycopy(this.xs, 0, xs, 0, this.size);
		System.arraycopy(this.ys, 0, ys, 0, this.size);
		System.arraycopy(shape.xs, 1, xs, this.size, Math.max(shape.size - 1, 0));
		System.arraycopy(shape.ys, 1, ys, this.size, Math.max(shape.size - 1, 0));
		this.xs = xs;
		this.ys = ys;
		this.size += shape.size - 1;
		if (changeCount != 0)
			AbstractChartObject.flag = !AbstractChartObject.flag;
	}

	/**
	 * Casts a ray to the right and counts the edges it crosses; an odd count means the point is
	 * inside. n switches between checking the loop bound (1) and testing edge i (0). Horizontal
	 * edges are skipped. The range is open at the low end and closed at the high end, so a vertex
	 * shared by two edges is counted once.
	 */
	public boolean contains(double x, double y) {
		int intersectionCount = 0;
		for (int n = 1, i = 0;;) {
			if (n != 0) {
				if (i < this.size) {
					n = 0;
					continue;
				}
				return (intersectionCount % 2) == 1;
			}
			int i2 = (i + 1) % this.size;
			if (y > Math.min(ys[i], ys[i2])
					&& y <= Math.max(ys[i], ys[i2])
					&& x <= Math.max(xs[i], xs[i2])
					&& ys[i] != ys[i2]) {
				double xInt = (y - ys[i]) * (xs[i2] - xs[i]) / (ys[i2] - ys[i])
						+ xs[i];
				if (xs[i] == xs[i2]) {
					intersectionCount++;
				} else {
					if (x <= xInt) {
						intersectionCount++;
					}
				}
			}
			i++;
			n = 1;
		}
	}

	/**
	 * Vertices must match exactly and in the same order.
	 */
	public boolean hasSameVertices(ComplexPolygon polygon) {
		if (this.size == polygon.size) {
			for (int i = 0; i < this.size; i++) {
				if (xs[i] != polygon.xs[i])
					return false;
				if (ys[i] != polygon.ys[i])
					return false;
			}
			return true;
		}
		return false;
	}

	public boolean containsMiddleVertex(ComplexPolygon polygon) {
		// Picks the middle vertex by index; with size 5, that is index 2.
		int m = polygon.size / 2;
		return this.contains(polygon.xs[m], polygon.ys[m]);
	}

	public ComplexPolygon(double x, double y) {
		this.xs[0] = x;
		this.ys[0] = y;
	}
}
