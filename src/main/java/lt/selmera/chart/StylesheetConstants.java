package lt.selmera.chart;

/**
 * <p>Names of the style properties that have getters of their own.</p>
 */
public interface StylesheetConstants {
	/**
	 * Renaming one changes the keys, so values set under the old string are no longer found.
	 */
	public static final String FOREGROUND = "foreground";
	public static final String BACKGROUND = "background";
	public static final String FONT = "font";
	public static final String STROKE = "stroke";
	public static final String COMPOSITE = "composite";
	public static final String RENDERING_HINTS = "renderingHints";
}
