/*
 * Swing panel that hosts one View. It sizes the view from the view's preferred size plus the
 * border insets and hands the view the inner area whenever the panel size changes. It validates
 * the view during layout, or at paint time while a layout is still pending, and it renders the
 * view in paintComponent. addNotify and removeNotify attach the panel to the view as its container
 * and detach it again. Tooltips come from HotSpotMap lookups, and the default map is
 * NullHotSpotMap.
 */
package lt.selmera.chart.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.HotSpotMap;
import lt.selmera.chart.NullHotSpotMap;
import lt.selmera.chart.SimpleHotSpotMap;
import lt.selmera.chart.View;
import lt.selmera.chart.ViewContainer;

public class JChartPanel extends JPanel implements ViewContainer {

    protected Dimension currentChartSize = new Dimension();

    protected View chart;
    protected HotSpotMap hotSpotMap;

    /**
     * While true, revalidate calls are ignored; it starts true, so nothing is revalidated until
     * the first doLayout clears it.
     */
    private boolean layoutPending = true;

    public HotSpotMap getHotSpotMap() {
        return hotSpotMap;
    }

    public void setHotSpotMap(HotSpotMap hotSpotMap) {
        this.hotSpotMap = hotSpotMap;
    }

    /**
     * Reports the preferred size as the minimum so that layouts do not squeeze the chart.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Measuring needs a Graphics, which is null until the panel is displayable; in that case
     * JPanel's default is used. Example: a 200x100 chart inside the 5-px border gives 210x110.
     */
    public Dimension getPreferredSize() {
        Graphics graphics = getGraphics();
        if (graphics != null) {
            try {
                final Dimension size = chart.getPreferredSize(graphics);
                final Insets insets = getInsets();
                size.width += insets.left + insets.right;
                size.height += insets.top + insets.bottom;
                return size;
            }
            finally {
                graphics.dispose();
            }
        }
        return super.getPreferredSize();
    }

    public void enableToolTips() {
        setHotSpotMap(new SimpleHotSpotMap());
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void disableToolTips() {
        ToolTipManager.sharedInstance().unregisterComponent(this);
        setHotSpotMap(NullHotSpotMap.instance);
    }

    /**
     * Sends new bounds only when the size has changed. Example: 300x200 with 5-px insets gives
     * bounds (5,5,290,190).
     */
    private synchronized void updateChartBounds() {
        final Dimension size = getSize();
        if (!size.equals(currentChartSize)) {
            currentChartSize = size;
            final Insets insets = getInsets();
            chart.setBounds(new Rectangle(insets.left, insets.top,
                    size.width - insets.right - insets.left,
                    size.height - insets.bottom - insets.top));
        }
    }

    /**
     * Adds one row to the height; a null rectangle is ignored.
     */
    public void repaint(Rectangle rect) {
        if (rect != null)
            repaint(rect.x, rect.y, rect.width, 1 + rect.height);
    }

    public void revalidate() {
        if (layoutPending) return;
        layoutPending = true;
        super.revalidate();
    }

    public Component getComponent() {
        return this;
    }

    public Graphics getUpdateGraphics() {
        return getGraphics();
    }

    /**
     * Relies on hotSpotMap being non-null, which the constructor ensures by defaulting it.
     */
    public String getToolTipText(MouseEvent event) {
        final ChartEntity entity = hotSpotMap.findEntityAt(event.getPoint());
        return entity == null ? null : entity.getDescription();
    }

    /**
     * Clearing layoutPending first lets later revalidate calls through again.
     */
    public synchronized void doLayout() {
        layoutPending = false;
        updateChartBounds();
        final Graphics graphics = getGraphics();
        if (graphics == null) return;
        chart.validate(graphics);
        graphics.dispose();
    }

    /**
     * A paint that happens before any layout still places and validates the chart, using the paint
     * Graphics.
     */
    public synchronized void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (layoutPending) {
            updateChartBounds();
            chart.validate(g);
        }
        chart.render(g);
    }

    public synchronized void addNotify() {
        super.addNotify();
        chart.setContainer(this);
    }

    public synchronized void removeNotify() {
        super.removeNotify();
        chart.setContainer(null);
    }

    /**
     * White background, a 5-px empty border, and tooltips off until enableToolTips is called.
     */
    public JChartPanel(View chart) {
        final int shared = sharedFlag;
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        hotSpotMap = NullHotSpotMap.instance;
        this.chart = chart;
        if (AbstractChartObject.toggleFlag) sharedFlag = shared + 1;
    }

    public static int sharedFlag;

}
