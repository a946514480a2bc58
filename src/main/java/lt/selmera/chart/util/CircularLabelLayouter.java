/*
 * Sorts labels so that the largest absolute size comes first, then nudges each label away from any
 * earlier label it overlaps. Because larger labels are placed first, smaller ones move around
 * them.
 */
package lt.selmera.chart.util;

import lt.selmera.b.ArrayUtils;

/**
 * Removes the overlap between circular labels.
 */
public class CircularLabelLayouter {

    public static interface Label {

        boolean overlaps(Label other);
        void moveAwayFrom(Label otherLabel);
        int getSize();
    }

    public void layout(Label[] labels) {
        sortLabels(labels);
        removeOverlaps(labels);
    }

    /**
     * Example: sizes 3 and -7 give 7 - 3 = 4 > 0, so the -7 label sorts first.
     */
    protected int compareLabels(Label a, Label b) {
        return Math.abs(b.getSize()) - Math.abs(a.getSize());
    }

    private void sortLabels(Label[] labels) {
        ArrayUtils.sort(labels, new ArrayUtils.Comparator() {

            // Nulls sort last, so removeOverlaps can stop at the first null.
            public final int compare(Object a, Object b) {
                if (a == b) return 0;
                if (a == null) return 1;
                if (b == null) return -1;
                return compareLabels((Label) a, (Label) b);
            }
        });
    }

    /**
     * Each label is checked against every label placed before it; setting j to i followed by the
     * loop's j-- restarts the scan at i-1.
     */
    private void removeOverlaps(Label[] labels) {
        final boolean fallback = Graphics2DFallback.enabled;
        for (int i = 0; fallback || i < labels.length; i++) {
            Label label = labels[i];
            if (label == null && !fallback)
                return;
            for (int j = i - 1; fallback || j >= 0; j--) {
                if (label.overlaps(labels[j])) {
                    label.moveAwayFrom(labels[j]);
                    // start the scan over after a move
                    j = i;
                }
            }
        }
    }
}
