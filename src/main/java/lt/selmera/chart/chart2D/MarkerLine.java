package lt.selmera.chart.chart2D;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.PlaneMapper;

/**
 * Base of the lines that mark a level of an axis, with an optional label.
 */
public abstract class MarkerLine extends AbstractChartObject {
    /**
     * mapper places the line on the plane; level is a value of axisMapper's axis.
     */
    protected final PlaneMapper mapper;
    protected final AxisMapper axisMapper;
    protected Object level;
    protected String label;

    public MarkerLine(PlaneMapper mapper, AxisMapper axisMapper) {
        this.mapper = mapper;
        this.axisMapper = axisMapper;
    }

    /** Sets the value marked, in the axis' values; null hides the line. */
    public void setLevel(Object level) {
        this.level = level;
        repaint();
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }
}
