package lt.selmera.b;

/**
    This class operates on a fixed number of values, as
    determined by the array passed in its constructor. This
    implementation is useful to treat an array of values as a
    ListenerList.

*/

public class FixedListenerList
	implements ListenerList
{
	/**
	 * Does nothing; the array is fixed.
	 */
	public final void add(Object o) { }
	
	/**
	 * @see lt.selmera.b.ListenerList#remove(Object)
	 */
	public final void remove(Object o) { }
	
	/**
	 * @see lt.selmera.b.ListenerList#getListeners()
	 */
	public Object getListeners() { return listeners; }
	
	/** Takes a fixed array to use for this listener
	    list.
	    
	    @param listeners The array of listeners.
	*/
	public FixedListenerList(Object[] listeners) {
		this.listeners = listeners;
	}
	
	private Object[] listeners;
}
