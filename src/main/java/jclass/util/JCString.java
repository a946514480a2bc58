package jclass.util;

import java.awt.Component;
import java.util.StringTokenizer;

/** A message of one or more lines, parsed from text in which "\n" breaks a line. */
public class JCString {

	/**
	 * One entry per line.
	 */
	String[] lines;

	/** Parses the text for display in the given component; a null text gives no lines. */
	public static JCString parse(Component comp, String text)
	{
		JCString s = new JCString();
		if (text == null) {
			s.lines = new String[0];
			return s;
		}
		// StringTokenizer drops empty lines: "a\n\nb" gives two lines and "" gives none.
		StringTokenizer st = new StringTokenizer(text, "\n");
		s.lines = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++)
			s.lines[i] = st.nextToken();
		return s;
	}
}
