package lt.selmera.chart.chart2D;

import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;

/**
 * The areas drawn for each element of a series, by the element's index, so that a change of
 * some elements repaints only their areas.
 */
public class IndexedClipList {
    private final ObjectArray areas = new ObjectArray();

    /** Adds an area to the element's areas. */
    public void add(int index, Rectangle r) {
        // Pads with nulls so any index can be set; elements never drawn stay null.
        while (areas.size() <= index) {
            areas.add(null);
        }
        Rectangle area = (Rectangle) areas.get(index);
        // One rectangle per element, growing to cover all its areas.
        areas.set(index, area == null ? new Rectangle(r) : area.union(r));
    }

    /** Forgets the areas of the elements first..last. */
    public void clearRange(int first, int last) {
        // Clamped to the list, so ranges reaching past either end are allowed.
        for (int i = Math.max(0, first); i <= last && i < areas.size(); i++) {
            areas.set(i, null);
        }
    }

    /** Removes the elements first..last; the later ones move down. */
    public void removeRange(int first, int last) {
        // Removes from the top down so each removal leaves the indices still to visit in place.
        for (int i = Math.min(last, areas.size() - 1); i >= Math.max(0, first); i--) {
            areas.removeAt(i);
        }
    }

    /** Returns the union of the areas of the elements first..last, or null if there are none. */
    public Rectangle getBounds(int first, int last) {
        Rectangle bounds = null;
        for (int i = Math.max(0, first); i <= last && i < areas.size(); i++) {
            Rectangle area = (Rectangle) areas.get(i);
            if (area != null) {
                bounds = bounds == null ? new Rectangle(area) : bounds.union(area);
            }
        }
        return bounds;
    }
}
