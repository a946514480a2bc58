/*
 * Maps numeric keys onto a scrollable axis using three linked ranges. totalRange is the full
 * extent. mapperRange holds the visible window as fractions from 0 to 1 of totalRange. range is
 * the visible window in data units. When mapperRange changes, RangeListener converts its fractions
 * back through totalRange into range and notifies mapping listeners. Keys are mapped and formatted
 * against range, not totalRange.
 */
package lt.selmera.chart.mapper;

import lt.selmera.chart.AbstractAxisMapper;
import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisMapperRangeListener;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.ScrollableAxisMapper;
import lt.selmera.chart.SimpleAxisMapperRange;

public class ScrollableMathAxisMapper extends AbstractAxisMapper implements ScrollableAxisMapper
{
	private final AxisMapperRangeListener rangeListener = new RangeListener();
	
    protected final NormalizedMathRange totalRange;
    protected final NormalizedMathRange range;
    protected final AxisMapperRange mapperRange;

    private AxisScale scale;

    public void setMinimumSteps(int minimumSteps)
    {
        range.setMinimumSteps(minimumSteps);
    }
    
    protected AxisScale createScale()
    {
        return new MathAxisScale(range);
    }

    public void setRange(double minimum, double maximum)
    {
        // Resets the window to the whole new extent and then notifies listeners.
        totalRange.setRange(minimum, maximum);
        setVisibleRange(totalRange.getMinimum(), totalRange.getMaximum());
        fireMappingChanged();
    }

    public MathRange getRange()
    {
        return totalRange;
    }

    public void setVisibleRange(double minimum, double maximum)
    {
        // totalRange.map turns data values into fractions, clamped to 0..1, so the window cannot
        // leave the total extent.
        double start = Math.max(0D, totalRange.map(minimum));
        double end = Math.min(1D, totalRange.map(maximum));
        mapperRange.setRange(start, end);
    }
    
    public MathRange getVisibleRange()
    {
        return range;
    }

    public AxisMapperRange getViewRange()
    {
        return mapperRange;
    }

    public AxisScale getScale()
    {
        // Built lazily once through createScale, which subclasses may override. The scale wraps
        // the visible range object itself.
        if (scale==null)
        {
            scale = createScale();
        }
        return scale;
    }
    
    /**
     * Hook run after each full window change. By default it only picks a new step and does not
     * round the bounds.
     */
    protected void adjustRange(NormalizedMathRange range)
    {
        range.adjustSteps();
    }

    public double map(Object key)
    {
        return range.map(((Number)key).doubleValue());
    }
    
    public Object mapBack(double position)
    {
        return new Double(range.mapBack(position));
    }

    public String formatKey(Object key) 
    {
        return range.formatPrecise(((Number)key).doubleValue());
    }
    
    public ScrollableMathAxisMapper(double minimum, double maximum) 
    {
        this(minimum, maximum, new SimpleAxisMapperRange());
    }

    public ScrollableMathAxisMapper(double minimum, double maximum, AxisMapperRange mapperRange) 
    {
        this(new NormalizedMathRange(minimum, maximum), mapperRange);
    }

    /**
     * The listener is registered before the initial visible range is derived from the window's
     * current fractions. Steps are then chosen for it.
     */
    ScrollableMathAxisMapper(NormalizedMathRange totalRange, AxisMapperRange mapperRange)
    {
        this.totalRange = totalRange;
        this.mapperRange = mapperRange;
        this.mapperRange.addListener(rangeListener);
        
        double start = totalRange.mapBack(mapperRange.getMinimum());
        double end = totalRange.mapBack(mapperRange.getMaximum());
        range = new NormalizedMathRange(start, end);
        range.adjustSteps();
    }

    class RangeListener implements AxisMapperRangeListener 
    {
		/**
		 * Notifies on every adjusting event, so views can redraw during a drag.
		 */
		public void rangeAdjusting(AxisMapperRange mapperRange) 
		{
            fireMappingChanged();
		}

        /**
         * Only the start is read. setRangeMinimum keeps the visible width and step, so a pure
         * scroll does not recompute steps.
         */
        public void rangeShifted(AxisMapperRange mapperRange) 
        {
            double start = totalRange.mapBack(mapperRange.getMinimum());
            range.setRangeMinimum(start);
            if (!mapperRange.isAdjusting())
            {
                fireMappingChanged();
            }
        }

        /**
         * Both ends are recomputed and adjustRange is re-run, because the width may have changed.
         * During adjustment, notification is left to rangeAdjusting.
         */
        public void rangeChanged(AxisMapperRange mapperRange)
        {
            double start = totalRange.mapBack(mapperRange.getMinimum());
            double end = totalRange.mapBack(mapperRange.getMaximum());
            range.setRange(start, end);
            adjustRange(range);
            if (!mapperRange.isAdjusting())
            {
                fireMappingChanged();
            }
        }
    };

}
