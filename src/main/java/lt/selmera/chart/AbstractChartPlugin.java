package lt.selmera.chart;

/**
 * <p>Base of chart plugins: activated when installed into a chart, deactivated when removed.</p>
 */
public abstract class AbstractChartPlugin implements ChartPlugin {
	private Chart chart;

	/**
	 * The chart is set before activate and cleared after deactivate, so both can use chart().
	 */
	public void install(Chart chart) {
		this.chart = chart;
		activate();
	}

	public void uninstall(Chart chart) {
		deactivate();
		this.chart = null;
	}

	public Chart chart() {
		return chart;
	}

	public void activate() {
	}

	public void deactivate() {
	}
}
