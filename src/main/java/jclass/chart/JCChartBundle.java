package jclass.chart;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** The chart's user interface texts, looked up by key. */
public class JCChartBundle extends ListResourceBundle {

	static final Object[][] contents = {
		// Key171 labels the button that switches the data source editor to file mode,
		// Key172 the one that switches it to array data.
		{"jclass.chart.Key171", "Data File"},
		{"jclass.chart.Key172", "Array Data"},
		{"jclass.chart.Key173", "File Name"},
		{"jclass.chart.Key89", "Error"},
	};

	/**
	 * Returns the shared static table itself.
	 */
	protected Object[][] getContents()
	{
		return contents;
	}

	public static String string(String key)
	{
		// The base name is this class's own name. A key not in the table throws
		// MissingResourceException.
		return ResourceBundle.getBundle("jclass.chart.JCChartBundle").getString(key);
	}
}
