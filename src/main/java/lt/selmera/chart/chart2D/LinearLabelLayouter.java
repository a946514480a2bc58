package lt.selmera.chart.chart2D;

/**
 * Lays out the labels along an axis so that they stay in the visible range and do not overlap.
 * Positions grow along the axis; labels of a lower level belong to a coarser scale and are kept
 * first.
 */
public interface LinearLabelLayouter extends Cloneable {

    public interface Label {
        void moveTo(int position);

        int level();

        int position();

        int startPos();

        int endPos();
    }

    /**
     * Public so a layouter can be copied before its visible range is set.
     */
    public Object clone();

    /** The finest level whose labels are shown. */
    public int getMaxLevel();

    /**
     * Labels outside start..end are moved inside or dropped by layout.
     */
    public void setVisibleRange(int start, int end);

    /** Lays out the labels, setting to null each one that is not to be shown. */
    public void layout(Label[] labels);
}
