package lt.selmera.chart.marker;

import java.awt.Color;
import java.awt.Point;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

/**
 * Base of the markers drawn around their projected location, with a fill and an outline colour;
 * a null colour takes the graphics' current colour.
 */
public abstract class SimpleMarkerBase extends AbstractMarker {
    protected final Point projectedLocation = new Point();
    protected Color fillColor;
    protected Color outlineColor;

    public void setLocation(Projector projector, NormalizedPoint location) {
        projector.project(location, projectedLocation);
    }
}
