/*
 * Presents an AxisMapperRange, whose bounds are fractions, to Swing as an integer
 * BoundedRangeModel so that scroll bars and sliders can drive it. Integer positions are scaled by
 * span and offset by minimum: each getter computes round(span * fraction) + minimum, and each
 * setter reverses this before it writes the fraction into the range. The first Swing listener that
 * is added subscribes the adapter to the range, and removing the last one unsubscribes it. Range
 * callbacks and changes to the integer bounds are then relayed to the Swing listeners as
 * ChangeEvents.
 */
package lt.selmera.chart.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisMapperRangeListener;

public class BoundedRangeModelAdapter implements BoundedRangeModel, AxisMapperRangeListener {

    protected final AxisMapperRange range;

    /**
     * The integer scale is minimum..minimum+span and defaults to 0..1000; setBounds keeps span at
     * zero or above.
     */
    private int minimum = 0;
    private int span = 1000;

    /**
     * Counts the registered Swing listeners so that the adapter stays attached to the range only
     * while at least one exists.
     */
    private int listenerCount;

    /**
     * Created on the first notification and reused for every later one.
     */
    protected transient ChangeEvent changeEvent = null;
    protected final EventListenerList listenerList = new EventListenerList();

    /**
     * Example: span 1000, minimum 0 and a range minimum of 0.25 give 250.
     */
    public int getValue() {
        final double rangeMinimum = range.getMinimum();
        return (int) Math.round(span * rangeMinimum) + minimum;
    }

    /**
     * Example: a range of 0.25..0.75 with span 1000 gives an extent of 500.
     */
    public int getExtent() {
        final double extent = range.getMaximum() - range.getMinimum();
        return (int) Math.round(span * extent);
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return span + minimum;
    }

    /**
     * Example: n 250 with minimum 0 and span 1000 writes 0.25; no event is fired here directly.
     */
    public void setValue(int n) {
        final double fraction = (double) (n - minimum) / span;
        range.setMinimum(fraction);
    }

    public void setExtent(int n) {
        final double fraction = (double) n / span;
        range.setExtent(fraction);
    }

    /**
     * Keeps the current span and shifts both ends, so with span 1000, setMinimum(100) gives
     * 100..1100.
     */
    public void setMinimum(int n) {
        setBounds(n, n + span);
        fireStateChanged();
    }

    /**
     * Keeps minimum; a maximum below minimum leaves a span of 0.
     */
    public void setMaximum(int n) {
        setBounds(minimum, n);
        fireStateChanged();
    }

    protected void setBounds(int minimum, int maximum) {
        this.minimum = minimum;
        span = Math.max(0, maximum - minimum);
    }

    public void setValueIsAdjusting(boolean b) {
        range.setIsAdjusting(b);
    }

    public boolean getValueIsAdjusting() {
        return range.isAdjusting();
    }

    /**
     * Example: value 300, extent 200, min 100, max 1100 give span 1000, lower 0.2 and width 0.2,
     * so the range becomes 0.2..0.4. The adjusting flag is raised before the range update and
     * cleared only after it, so listeners see the update inside the adjusting state.
     */
    public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
        final int shared = JChartPanel.sharedFlag;
        setBounds(min, max);
        double lower = (double) (value - min) / span;
        double width = (double) extent / span;
        if (adjusting) range.setIsAdjusting(adjusting);
        range.setRange(lower, lower + width);
        if (!adjusting) range.setIsAdjusting(adjusting);
        if (shared != 0) AbstractChartObject.toggleFlag = !AbstractChartObject.toggleFlag;
    }

    public void addChangeListener(ChangeListener changeListener) {
        if (listenerCount++ == 0)
            range.addListener(this);
        // Listeners are keyed by the class cached in changeListenerClass, which loadClass resolves
        // on first use.
        listenerList.add(changeListenerClass != null ? changeListenerClass : (changeListenerClass = loadClass(decodeString(""))), changeListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        listenerList.remove(changeListenerClass != null ? changeListenerClass : (changeListenerClass = loadClass(decodeString(""))), changeListener);
        if (--listenerCount == 0)
            range.removeListener(this);
    }

    /**
     * Walks the EventListenerList array from the end in (class, listener) pairs and reuses one
     * lazily created ChangeEvent whose source is this adapter.
     */
    protected void fireStateChanged() {
        final int shared = JChartPanel.sharedFlag;
        Object[] listeners = listenerList.getListenerList();
        // with the shared flag set the last pair is read without a bounds check
        boolean checkBounds = shared == 0;
        for (int i = listeners.length - 2; ; i -= 2, checkBounds = true) {
            if (checkBounds && i < 0) {
                if (shared == 0)
                    return;
                continue;
            }
            Object o = listeners[i];
            Class<?> clz = changeListenerClass;
            if (shared == 0 && clz == null)
                clz = changeListenerClass = loadClass(decodeString(""));
            if (o == clz) {
                o = changeEvent;
                if (shared == 0) {
                    if (o == null)
                        changeEvent = new ChangeEvent(this);
                    o = listeners[i + 1];
                }
                ((ChangeListener) o).stateChanged(changeEvent);
            }
        }
    }

    /**
     * This callback and the two below it all forward to fireStateChanged, so any change to the
     * range reaches the Swing listeners.
     */
    public void rangeShifted(AxisMapperRange range) {
        fireStateChanged();
    }

    public void rangeChanged(AxisMapperRange range) {
        fireStateChanged();
    }

    public void rangeAdjusting(AxisMapperRange range) {
        fireStateChanged();
    }

    /**
     * Rethrows a lookup failure as the unchecked NoClassDefFoundError so that callers need no
     * checked-exception handling.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public BoundedRangeModelAdapter(AxisMapperRange range) {
        this.range = range;
    }

    /**
     * XORs each char with a key char picked by index modulo five, so applying it twice restores
     * the input.
     */
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int len;
        boolean flag = ((len = chars.length) > 1);
        for (int index = 0; flag ? index < len : true; index++) {
            chars[index] ^= new char[]{'z', '4', 'x', '\007', '\024'}[index % 5];
            if (flag ? false : true) break;
        }
        return new String(chars);
    }

    private static Class changeListenerClass;

}
