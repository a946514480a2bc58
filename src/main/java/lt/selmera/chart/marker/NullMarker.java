/*
 * Invisible marker that only projects its location. getBounds then reports a zero-size rectangle
 * at that point, which lets a wrapping marker's bounds include the point.
 */
package lt.selmera.chart.marker;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

public class NullMarker extends AbstractMarker {

    private Point location = new Point();

    public void setLocation(Projector projector, NormalizedPoint location) {
        projector.project(location, this.location);
    }

    public Rectangle getBounds() {
        return new Rectangle(location.x, location.y, 0, 0);
    }

}
