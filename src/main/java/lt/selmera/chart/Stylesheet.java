package lt.selmera.chart;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * <p>Style properties shared by chart objects, looked up by selector and name. A selector is a
 * tag, or a tag and a sub-selector joined by a dot; the empty selector holds the global
 * defaults. A property may be set to null, which hides a more general value.</p>
 */
public class Stylesheet implements StylesheetConstants {
	/**
	 * Marks a property set to null; unlike a missing key it hides more general values.
	 */
	static final Object NULL = new Object();
	private static Stylesheet defaultStylesheet;
	private final Hashtable values = new Hashtable();

	/** Returns the stylesheet that styles use, filled with the defaults on first use. */
	public static synchronized Stylesheet getDefault() {
		// Synchronized so two first callers do not each build and fill a stylesheet.
		if (defaultStylesheet == null) {
			defaultStylesheet = new Stylesheet();
			Java11StylesheetDefaults.fill(defaultStylesheet);
		}
		return defaultStylesheet;
	}

	static String key(String selector, String name) {
		// Selector and name must not contain '|', or two pairs could share one key.
		return selector + '|' + name;
	}

	/** Returns the value, {@link #NULL} for one set to null, or null when none is set. */
	Object lookup(String selector, String name) {
		return values.get(key(selector, name));
	}

	public void setObject(String selector, String name, Object value) {
		values.put(key(selector, name), value == null ? NULL : value);
	}

	public void setColor(String selector, String name, Color color) {
		setObject(selector, name, color);
	}

	public void setFlag(String selector, String name, int flag) {
		setObject(selector, name, new Integer(flag));
	}

	public void setFont(String selector, Font font) {
		setObject(selector, FONT, font);
	}

	public void setForeground(String selector, Color color) {
		setObject(selector, FOREGROUND, color);
	}

	public void setBackground(String selector, Color color) {
		setObject(selector, BACKGROUND, color);
	}
}
