package lt.selmera.chart.chart2D;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.AxisMapperListener;
import lt.selmera.chart.AxisScale;

/**
 * Base of the axes of a 2D chart: a mapper, a title, and the strip beside the data area that
 * the chart gives it. When the mapping changes the chart is laid out again.
 */
public abstract class Axis2D extends AbstractChartObject {
    public static int state;

    protected final AxisMapper mapper;
    protected String title;
    /**
     * Least room in pixels per mark for a scale to be drawn.
     */
    protected int minTickSpacing = 3;
    protected AxisScale finestVisibleScale;
    private final LinearLabelLayouter labelLayout = new DefaultLinearLabelLayouter();
    /**
     * Copied in and out so no caller shares the axis' rectangle.
     */
    private Rectangle bounds = new Rectangle();

    public Axis2D(AxisMapper mapper) {
        this.mapper = mapper;
        // Layout depends on the axis' labels and insets, so a new mapping lays the chart out
        // again; the axis may not be on a chart yet.
        mapper.addListener(new AxisMapperListener() {
            public void mappingChanged(AxisMapper m) {
                if (chart() != null) {
                    chart().invalidate();
                }
            }
        });
    }

    public AxisMapper getMapper() {
        return mapper;
    }

    public void setTitle(String title) {
        this.title = title;
        // A new title changes the axis' height, so the chart is laid out again.
        if (chart() != null) {
            chart().invalidate();
        }
    }

    public Font getFont() {
        return style.getFont();
    }

    /** The font of the labels of the coarsest scale. */
    public Font getKeyLabelFont() {
        return style.getFont("keyLabel");
    }

    public LinearLabelLayouter getLabelLayout() {
        return labelLayout;
    }

    /** The finest scale whose marks were drawn last. */
    public AxisScale getFinestVisibleScale() {
        return finestVisibleScale;
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = new Rectangle(bounds);
    }

    /** Measures the axis before the chart places it. */
    public abstract void prepare(Graphics g);

    /** The room the axis needs at the ends of the data area. */
    public abstract Insets getPreferredInsets();
}
