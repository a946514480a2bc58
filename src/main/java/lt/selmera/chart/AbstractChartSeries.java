package lt.selmera.chart;

import java.util.Properties;

import lt.selmera.chart.legend.Legend;
import lt.selmera.chart.legend.LegendSymbol;

/**
 * <p>Base of chart series: a named series that follows its data model while it is on a
 * chart.</p>
 */
public abstract class AbstractChartSeries extends AbstractChartObject implements ChartSeries {
	private final ChartDataModel dataModel;
	/**
	 * Kept in a field so the instance removed is the one that was added.
	 */
	private final ChartDataModelListener listener = new ChartDataModelListener() {
		public void modelChanged(ChartDataModelChangeEvent event) {
			handleDataModelChangeEvent(event);
		}
	};
	private String name;

	public AbstractChartSeries(ChartDataModel model) {
		dataModel = model;
	}

	protected void activate() {
		super.activate();
		// Listens only while on a chart; deactivate undoes this in reverse order.
		dataModel.addListener(listener);
	}

	protected void deactivate() {
		dataModel.removeListener(listener);
		super.deactivate();
	}

	protected void handleDataModelChangeEvent(ChartDataModelChangeEvent event) {
		repaint();
	}

	/** Returns the symbol of the series in a legend, or null for none. */
	public LegendSymbol createLegendSymbol() {
		return null;
	}

	public Legend.Entry createLegendEntry() {
		LegendSymbol symbol = createLegendSymbol();
		// No symbol gives no entry. A null name is shown as "".
		return symbol == null ? null : new Legend.Entry(name == null ? "" : name, symbol);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getShortDescription() {
		return name;
	}

	public String getDescription() {
		return name;
	}

	/**
	 * The chart the series is on, or null while off one.
	 */
	public ChartEntity getParentEntity() {
		return chart();
	}

	public void fillEntitySheet(Properties properties) {
		// An unnamed series adds nothing.
		if (name != null) {
			properties.put("series", name);
		}
	}
}
