/*
 * Keeps a copy of the projection area for subclasses, which project into a given point. The
 * one-argument project hands them a new point, and prepare does nothing here.
 */
package lt.selmera.chart.chart2D;

import java.awt.Point;
import java.awt.Rectangle;

import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.Projector;

/**
 * Base of the projectors of a 2D chart onto its data area.
 */
public abstract class Projector2D implements Projector {
    protected Rectangle projectionArea = new Rectangle();

    public void setProjectionArea(Rectangle projectionArea) {
        this.projectionArea = new Rectangle(projectionArea);
    }

    public Rectangle getProjectionArea() {
        return new Rectangle(projectionArea);
    }

    public void prepare() {
    }

    public Point project(NormalizedPoint p) {
        return project(p, new Point());
    }
}
