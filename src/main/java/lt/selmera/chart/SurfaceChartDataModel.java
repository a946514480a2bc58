package lt.selmera.chart;

/**
 * <p>Z values over a grid of x and y positions.</p>
 */
public interface SurfaceChartDataModel extends ChartDataModel {
	public int getXGridWidth();

	public int getYGridWidth();

	/**
	 * x runs over 0..getXGridWidth()-1 and y over 0..getYGridWidth()-1.
	 */
	public Object getZValueAt(int x, int y);
}
