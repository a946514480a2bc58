/*
 * Read-only view of a numeric range's lower and upper bounds.
 */
package lt.selmera.chart.mapper;

public interface MathRange {

    public double getMinimum();

    public double getMaximum();
}
