package lt.selmera.chart;

/**
 * <p>Listener of a {@link View}'s state.</p>
 */
public interface ViewListener {
	/**
	 * Told when the view needs to be laid out again.
	 */
	public void viewInvalidated(View view);

	public void viewActivated(View view);

	public void viewDeactivated(View view);
}
