/*
 * Lays out labels in two passes over the given array, setting to null each one to hide. The first
 * pass moves a label that straddles an end of the visible range back inside, then drops it if it
 * is above maxLevel or still sticks out. The second pass goes from level 1 upwards, in array order
 * within a level, and keeps a label only if it clears every label kept so far.
 */
package lt.selmera.chart.chart2D;

import lt.selmera.b.ObjectArray;

/**
 * Moves a label that crosses an end of the visible range inside it, drops labels that still do
 * not fit, then keeps labels level by level, dropping each one that comes nearer than the gap to
 * a label kept before it.
 */
public class DefaultLinearLabelLayouter implements LinearLabelLayouter {
    private int maxLevel = 2;
    private int gap = 2;
    private int visibleStart = Integer.MIN_VALUE;
    private int visibleEnd = Integer.MAX_VALUE;

    /**
     * All fields are primitives, so a shallow copy lets a caller set a range on the copy alone.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setVisibleRange(int start, int end) {
        visibleStart = start;
        visibleEnd = end;
    }

    public void layout(Label[] labels) {
        for (int i = 0; i < labels.length; i++) {
            Label label = labels[i];
            if (label == null) {
                continue;
            }
            // A label 20 wide starting at 95, with the range starting at 100, has its centre moved
            // from 105 to 110, so it starts at 100.
            if (label.startPos() < visibleStart && label.endPos() > visibleStart) {
                label.moveTo(label.position() + visibleStart - label.startPos());
            }
            if (label.endPos() > visibleEnd && label.startPos() < visibleEnd) {
                label.moveTo(label.position() - (label.endPos() - visibleEnd));
            }
            if (label.level() > maxLevel || label.startPos() < visibleStart || label.endPos() > visibleEnd) {
                labels[i] = null;
            }
        }
        ObjectArray kept = new ObjectArray();
        for (int level = 1; level <= maxLevel; level++) {
            for (int i = 0; i < labels.length; i++) {
                Label label = labels[i];
                if (label == null || label.level() != level) {
                    continue;
                }
                for (int j = 0; j < kept.size(); j++) {
                    Label other = (Label) kept.get(j);
                    // Spans widened by gap must not overlap; with gap 2, a label ending at 50
                    // blocks one starting at 51 but not one starting at 52.
                    if (label.startPos() < other.endPos() + gap && other.startPos() < label.endPos() + gap) {
                        labels[i] = null;
                        break;
                    }
                }
                if (labels[i] != null) {
                    kept.add(label);
                }
            }
        }
    }
}
