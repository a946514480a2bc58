/*
 * Base class for chart markers: setEntity, prepare, draw and reset do nothing here, so a subclass
 * overrides only the steps it needs, while each subclass must supply setLocation and getBounds.
 */
package lt.selmera.chart.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.Marker;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

public abstract class AbstractMarker implements Marker {

    // Shared flag, toggled while markers are prepared
    public static boolean flipState;

    public void setEntity(ChartEntity val) {

    }

    public void prepare(Graphics graphics) {
    }

    public void draw(Graphics graphics) {
    }

    public void reset() {

    }

    public abstract void setLocation(Projector projector, NormalizedPoint location);

    public abstract Rectangle getBounds();

}
