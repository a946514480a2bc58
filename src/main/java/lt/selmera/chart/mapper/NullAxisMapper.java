/*
 * Identity-style axis mapper: map returns the key's own numeric value, and every other method does
 * nothing, returning null or an empty string.
 */
package lt.selmera.chart.mapper;

import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.AxisMapperListener;
import lt.selmera.chart.AxisScale;

public class NullAxisMapper implements AxisMapper
{
    public void addListener(AxisMapperListener listener)
    {
    }

    public void removeListener(AxisMapperListener listener)
    {
    }

    public AxisScale getScale()
    {
        return null;
    }
    
    public double map(Object key)
    {
        // A key that is not a Number throws ClassCastException.
        return ((Number)key).doubleValue();
    }
    
    public Object mapBack(double position)
    {
        return null;
    }

    public String formatKey(Object key)
    {
        return "";
    }
}
