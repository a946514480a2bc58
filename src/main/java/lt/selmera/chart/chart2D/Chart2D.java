/*
 * Lays out and paints a 2D chart with one bottom X axis and any number of left and right Y axes.
 * Each axis is prepared and sized, then placed around the edges of the component bounds. The space
 * left over is widened to fit the largest insets the axes ask for, and that rectangle becomes the
 * projector's projection area before the chart objects are laid out. Axes register through
 * setChart and call invalidate, so layout runs again, and paint draws the axes before the chart
 * objects.
 */
package lt.selmera.chart.chart2D;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import lt.selmera.chart.MultiSeriesChartBase;
import lt.selmera.chart.Projector;

/**
 * 2D chart.
 */
public class Chart2D extends MultiSeriesChartBase {

    /**
     * Maps normalized points to pixels; layout sets its projection area, so series drawn later
     * project into the space between the axes.
     */
    protected final Projector2D projector;

    /**
     * Returns chart's projector.
     */
    public Projector projector() { return projector; }

    /**
     * Configures left Y axis.
     */
    public void setYAxis(Axis2DY axis) {
        setLeftYAxis(axis);
    }

    /**
     * Configures left Y axis.
     */
    public void setLeftYAxis(Axis2DY axis) {
        // Clearing the array first makes this replace every left axis with the given one, unlike
        // addLeftYAxis, which appends.
        axisL = null;
        addLeftYAxis(axis);
    }

    /**
     * Configures right Y axis.
     */
    public void setRightYAxis(Axis2DY axis) {
        axisR = null;
        addRightYAxis(axis);
    }

    /**
     * Configures X axis.
     */
    public void setXAxis(Axis2DX axis) {
        // Only one X axis is kept, so a later call replaces the earlier one.
        axisB = axis;
        axis.setChart(this);
        invalidate();
    }

    protected Axis2DX axisB;
    protected Axis2DY[] axisL;
    protected Axis2DY[] axisR;

    /**
     * Adds left Y axis.
     */
    public void addLeftYAxis(Axis2DY axis) {
        // Each call appends, and layout places left axes from the outer edge inward, so the first
        // one added is outermost.
        axis.alignRight = false;
        axisL = appendYAxis(axisL, axis);
        axis.setChart(this);
        invalidate();
    }

    /**
     * Adds right Y axis.
     */
    public void addRightYAxis(Axis2DY axis) {
        axis.alignRight = true;
        axisR = appendYAxis(axisR, axis);
        axis.setChart(this);
        invalidate();
    }

    private Axis2DY[] appendYAxis(Axis2DY[] axis, Axis2DY item) {
        // Copies into a new array one longer, so a null array (no axes yet) becomes a one-element
        // array holding the item.
        Axis2DY[] tmp = new Axis2DY[axis == null ? 1 : axis.length + 1];
        if (axis != null) {
            System.arraycopy(axis, 0, tmp, 0, axis.length);
        }
        axis = tmp;
        axis[axis.length - 1] = item;
        return axis;
    }

    /**
     * Arranges dataviews and axis to empty space.
     */
    protected void layout(Graphics g) {
        Rectangle bounds = getBounds();

        Insets dataArea = new Insets(0, 0, 0, 0);
        Rectangle dataRect = new Rectangle(bounds);
        // Shrinking by one makes dataRect end on the last pixel inside the bounds; that pixel then
        // shows up in the right and bottom margins computed below.
        dataRect.width--;
        dataRect.height--;

        if (axisB != null) {
            // The X axis takes a strip of its own height along the bottom across the full width,
            // and its insets only feed the left and right margins.
            axisB.prepare(g);
            int h = axisB.getHeight();
            Rectangle r = new Rectangle(bounds.x, bounds.y + bounds.height - h,
                                        bounds.width, h);
            axisB.setBounds(r);

            Insets insets = axisB.getPreferredInsets();
            dataRect.height -= h;
            dataArea.left = Math.max(dataArea.left, insets.left);
            dataArea.right = Math.max(dataArea.right, insets.right);
        }
        if (axisR != null) {
            // Right axes are placed from the right edge inward, each taking its width off dataRect
            // and spanning the full height; their insets only feed the top and bottom margins.
            for (int i = 0; i < axisR.length; i++) {
                axisR[i].prepare(g);
                int w = axisR[i].getWidth();
                Rectangle r =
                        new Rectangle(dataRect.x + dataRect.width - w, bounds.y,
                                      w, bounds.height);
                axisR[i].setBounds(r);

                Insets insets = axisR[i].getPreferredInsets();
                dataRect.width -= w;
                dataArea.top = Math.max(dataArea.top, insets.top);
                dataArea.bottom = Math.max(dataArea.bottom, insets.bottom);
            }
        }
        if (axisL != null) {
            for (int i = 0; i < axisL.length; i++) {
                axisL[i].prepare(g);
                int w = axisL[i].getWidth();
                // Left axes are placed from the left edge inward, with dataRect.x moving past each
                // one.
                Rectangle r = new Rectangle(dataRect.x, bounds.y, w, bounds.height);
                axisL[i].setBounds(r);

                Insets insets = axisL[i].getPreferredInsets();
                dataRect.x += w;
                dataRect.width -= w;
                dataArea.top = Math.max(dataArea.top, insets.top);
                dataArea.bottom = Math.max(dataArea.bottom, insets.bottom);
            }
        }
        // Each margin becomes the larger of the space the axes took and the insets they asked for.
        // Example: bounds 0,0,400,300, an X axis 20 high, one right axis 30 wide, one left axis 40
        // wide and all insets 0 leave dataRect at 40,0,329,279. That gives left 40, top 0, right
        // 400-40-329=31 and bottom 300-279=21, so the projection area is 40,0,329,279.
        dataArea.top = Math.max(dataRect.y - bounds.y, dataArea.top);
        dataArea.left = Math.max(dataRect.x - bounds.x, dataArea.left);
        dataArea.right = Math.max(bounds.x + bounds.width - dataRect.x - dataRect.width, dataArea.right);
        dataArea.bottom =
                Math.max(bounds.y + bounds.height - dataRect.y - dataRect.height,
                         dataArea.bottom);
        dataRect.x = bounds.x + dataArea.left;
        dataRect.y = bounds.y + dataArea.top;
        dataRect.width = bounds.width - dataArea.left - dataArea.right;
        dataRect.height = bounds.height - dataArea.top - dataArea.bottom;

        // The projector gets its area and is prepared before layoutObjects, so objects laid out
        // there project into the new area.
        projector.setProjectionArea(dataRect);
        projector.prepare();

        layoutObjects(g);
    }

    {
        // The instance initializer runs once per construction, after the superclass part,
        // including style, is initialized.
        initStyle();
    }

    public Chart2D(Projector2D projector) {
        this.projector = projector;
    }

    public Chart2D() {
        this(new SimpleProjector2D());
    }

    /** Draws the axes, then the chart objects and plugins. */
    protected void paint(Graphics g) {
        drawAxis(g, axisB);
        for (int i = 0; axisL != null && i < axisL.length; i++) {
            drawAxis(g, axisL[i]);
        }
        for (int i = 0; axisR != null && i < axisR.length; i++) {
            drawAxis(g, axisR[i]);
        }
        super.paint(g);
    }

    private static void drawAxis(Graphics g, Axis2D axis) {
        if (axis != null) {
            // Each axis draws on its own copy of the Graphics, which is disposed afterwards, so
            // clip, color or other state it sets does not reach the next axis or the chart
            // objects.
            Graphics graphics = g.create();
            axis.draw(graphics);
            graphics.dispose();
        }
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String x) {
        // XORs each character with a key that repeats every five positions; running it twice
        // restores the input.
        char[] buf = x.toCharArray();

        for (int ix0 = 0; ix0 < buf.length; ix0++) {
            buf[ix0] ^= ((ix0 % 5) == 0 ? 65 : ((ix0 % 5) == 1 ? 87 : ((ix0 % 5) == 2 ? 123 : ((ix0 % 5) == 3 ? 44 : 17))));
        }

        return new String(buf);
    }

    private void initStyle() {
        // Called from the instance initializer, so the tag is set before any constructor body
        // runs.
        style.setTag(decode(""));
    }
}
