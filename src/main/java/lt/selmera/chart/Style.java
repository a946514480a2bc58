package lt.selmera.chart;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Stroke;
import java.util.Hashtable;

/**
 * <p>The style of one chart object: its own properties, by selector and name, in front of the
 * stylesheet's. A property is looked up in the object's own values under the selector, then
 * without it, then in the stylesheet under the object's tag and the selector, under the tag
 * alone, and last among the global defaults.</p>
 */
public class Style implements StylesheetConstants {
	private final Hashtable values = new Hashtable();
	private final Style parent;
	private final String selector;
	private final Stylesheet stylesheet;
	/**
	 * An empty tag skips the tag lookups, leaving the selector and then the global defaults.
	 */
	private String tag = "";

	public Style() {
		this(null, "");
	}

	private Style(Style parent, String selector) {
		this.parent = parent;
		this.selector = selector;
		// Every style reads the one shared default stylesheet, so changes to it show in all
		// styles.
		stylesheet = Stylesheet.getDefault();
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** Returns a view of this style under the given selector; what is set on it is set here. */
	public Style getSubStyle(String selector) {
		return new Style(this, selector);
	}

	private String select(String sel) {
		// Joins with a dot, dropping empty parts: sub-style "keyLabel" asked for "x" gives
		// "keyLabel.x".
		return sel.length() == 0 ? selector : selector.length() == 0 ? sel : selector + '.' + sel;
	}

	public Object getObject(String sel, String name) {
		// A sub-style holds no values; it prefixes its selector and asks the root, so only the
		// root's tag and values count.
		if (parent != null) {
			return parent.getObject(select(sel), name);
		}
		// Tag "axis" with selector "keyLabel" gives "axis.keyLabel"; an empty part is left out
		// with its dot.
		String tagged = tag.length() == 0 ? sel : sel.length() == 0 ? tag : tag + '.' + sel;
		Object value = values.get(Stylesheet.key(sel, name));
		if (value == null && sel.length() != 0) {
			value = values.get(Stylesheet.key("", name));
		}
		if (value == null) {
			value = stylesheet.lookup(tagged, name);
		}
		// An empty tagged selector means tag and selector are both empty, and the global lookup
		// was just done.
		if (value == null && tagged.length() != 0) {
			value = stylesheet.lookup(tag, name);
		}
		if (value == null && tag.length() != 0) {
			value = stylesheet.lookup("", name);
		}
		// A property set to null is kept as NULL, which ends the search at its step and comes back
		// as null.
		return value == Stylesheet.NULL ? null : value;
	}

	public Object getObject(String name) {
		return getObject("", name);
	}

	public void setObject(String sel, String name, Object value) {
		if (parent != null) {
			parent.setObject(select(sel), name, value);
		} else {
			values.put(Stylesheet.key(sel, name), value == null ? Stylesheet.NULL : value);
		}
	}

	public void setObject(String name, Object value) {
		setObject("", name, value);
	}

	public Color getColor(String sel, String name) {
		return (Color) getObject(sel, name);
	}

	public Color getColor(String name) {
		return getColor("", name);
	}

	public void setColor(String sel, String name, Color color) {
		setObject(sel, name, color);
	}

	public void setColor(String name, Color color) {
		setObject("", name, color);
	}

	/** Returns the flag, or 0 when none is set. */
	public int getFlag(String sel, String name) {
		Object value = getObject(sel, name);
		return value instanceof Integer ? ((Integer) value).intValue() : 0;
	}

	public int getFlag(String name) {
		return getFlag("", name);
	}

	public void setFlag(String name, int flag) {
		setObject("", name, new Integer(flag));
	}

	public Color getForeground(String sel) {
		return getColor(sel, FOREGROUND);
	}

	public Color getForeground() {
		return getForeground("");
	}

	public void setForeground(Color color) {
		setObject(FOREGROUND, color);
	}

	public Color getBackground(String sel) {
		return getColor(sel, BACKGROUND);
	}

	public Color getBackground() {
		return getBackground("");
	}

	public void setBackground(Color color) {
		setObject(BACKGROUND, color);
	}

	public Font getFont(String sel) {
		return (Font) getObject(sel, FONT);
	}

	public Font getFont() {
		return getFont("");
	}

	public void setFont(Font font) {
		setObject(FONT, font);
	}

	public Stroke getStroke(String sel) {
		return (Stroke) getObject(sel, STROKE);
	}

	public Stroke getStroke() {
		return getStroke("");
	}

	public void setStroke(Stroke stroke) {
		setObject(STROKE, stroke);
	}

	public Composite getComposite(String sel) {
		return (Composite) getObject(sel, COMPOSITE);
	}

	public Composite getComposite() {
		return getComposite("");
	}

	public void setComposite(Composite composite) {
		setObject(COMPOSITE, composite);
	}

	public Object getRenderingHints(String sel) {
		return getObject(sel, RENDERING_HINTS);
	}

	public Object getRenderingHints() {
		return getRenderingHints("");
	}
}
