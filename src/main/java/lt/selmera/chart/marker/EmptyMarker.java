/*
 * Marker that draws nothing but still takes up a square of the given size around its projected
 * point, as reported by getBounds.
 */
package lt.selmera.chart.marker;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

public class EmptyMarker extends AbstractMarker {

    Point location = new Point();
    int size = 6;

    public void setLocation(Projector projector, NormalizedPoint location) {
        projector.project(location, this.location);
    }

    public Rectangle getBounds() {
        // With size 6 at (100,50), this returns (97,47,6,6).
        int ls = size / 2;
        return new Rectangle(location.x - ls, location.y - ls, size, size);
    }

    public EmptyMarker(int size) {
        this.size = size;
    }

}
