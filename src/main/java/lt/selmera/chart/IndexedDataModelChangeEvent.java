/*
 * Reports that the model indexes from firstIndex to lastIndex were inserted, deleted or changed,
 * with the kind given as one of the INSERTED, DELETED or CHANGED codes.
 */
package lt.selmera.chart;

/*
 * IndexedDataModelChangeEvent.java
 */

public class IndexedDataModelChangeEvent extends ChartDataModelChangeEvent {
	public final static int
		INSERTED	= 1, 
	    DELETED		= 2,
        CHANGED		= 3;

	/**
	 * Public and final, so it can be read directly as well as through getAction.
	 */
	public final int action;
	
	private final int
		firstIndex,
	    lastIndex;
	
	public int getFirstIndex() {
		return firstIndex;
	}
	
	public int getLastIndex() {
		return lastIndex;
	}
	
	public int getAction() {
		return action;
	}
	
	public IndexedDataModelChangeEvent(	
   								ChartDataModel model,
   								int action,
   								int firstIndex,
   								int lastIndex) {
		super(model);
		
		this.action     = action;
		this.firstIndex = firstIndex;
		this.lastIndex  = lastIndex;
	}
}
