package lt.selmera.chart;

import java.util.EventObject;

/**
 * <p>Tells that a data model has changed.</p>
 */
public class ChartDataModelChangeEvent extends EventObject {
	/**
	 * The event's source is the model that changed.
	 */
	public ChartDataModelChangeEvent(ChartDataModel model) {
		super(model);
	}
}
