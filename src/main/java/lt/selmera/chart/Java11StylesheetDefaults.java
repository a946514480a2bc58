/*
 * Fills a Stylesheet with starting fonts, colors, flags and helper objects for a chart and its
 * parts, using only AWT types available in JRE 1.1. The static fill method makes a fixed series of
 * setter calls. Nearly every selector, key and font family name is produced at run time by the
 * private decodeString helper, which applies a position-keyed XOR to its argument.
 */
package lt.selmera.chart;

import java.awt.Color;
import java.awt.Font;

import lt.selmera.chart.chart2D.DefaultLinearLabelLayouter;

/**
 * 	<p>Starting set of JRE 1.1 visualization properties used to be applied to
 * concrete chart and its components.</p>
 */		
public class Java11StylesheetDefaults implements StylesheetConstants {
	/**
	 * 	<p>Starting set of visualization properties used to be applied to
	 * concrete chart and its components.</p>
	 */		
	public static void fill(Stylesheet styles) {
		// Eight colors, created on each call to fill.
		Color[] SHAPE_COLORS = 
			new Color[] { Color.red,  Color.green,  Color.blue, Color.yellow,  Color.cyan, Color.orange, Color.magenta, Color.pink };
		
		// The first few entries pass the literal "" as their first argument, while the later ones
		// pass decodeString results as both selector and key.
		styles.setFont(			"", new Font(decodeString(""), Font.PLAIN, 12));
		styles.setBackground(	"", null);
		styles.setForeground(	"", Color.black);

		styles.setColor(		"", decodeString(""), Color.black);
		styles.setColor(		"", decodeString(""), Color.gray);
		styles.setFlag(			"", decodeString(""), 17);
		styles.setFlag(			"", decodeString(""), 16);
		styles.setColor(		"", decodeString(""), Color.darkGray);
		
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.BOLD, 18));
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.PLAIN, 14));
		// Background colors are given as RGB components from 0 to 255.
		styles.setBackground(	decodeString(""), new Color(255, 255, 230));
		
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.PLAIN, 10));
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.PLAIN, 9));
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.BOLD, 10));
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.PLAIN, 12));
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.PLAIN, 13));
		styles.setBackground(	decodeString(""), Color.white);
		styles.setFlag (		decodeString(""), decodeString(""), 0);
		// A new DefaultLinearLabelLayouter is created each time fill runs, so separate stylesheets
		// do not share one instance.
		styles.setObject ( 		decodeString(""), decodeString(""), new DefaultLinearLabelLayouter());
		styles.setForeground ( 	decodeString(""), Color.black);
		styles.setForeground ( 	decodeString(""), Color.lightGray);
		styles.setBackground ( 	decodeString(""), new Color(245, 245, 245));
		styles.setBackground ( 	decodeString(""), null);
		styles.setFont (		decodeString(""), new Font(decodeString(""), Font.BOLD, 10));
		styles.setForeground ( 	decodeString(""), Color.black);
		styles.setBackground ( 	decodeString(""), Color.white);
		// A boxed Double, since setObject receives an object rather than a primitive.
		styles.setObject (		decodeString(""), decodeString(""), new Double(0.2));
		styles.setFlag (		decodeString(""), decodeString(""), 2);
		styles.setForeground ( 	decodeString(""), Color.red);
		styles.setFlag(			decodeString(""), decodeString(""), 0);
		styles.setFlag(			decodeString(""), decodeString(""), 0);
		styles.setFont(			decodeString(""), new Font(decodeString(""), Font.BOLD, 12));
		// The same SHAPE_COLORS array instance is passed here and on the next line.
		styles.setObject(		decodeString(""), decodeString(""), SHAPE_COLORS); 
		styles.setObject(		decodeString(""), decodeString(""), SHAPE_COLORS);		
		styles.setFlag(			decodeString(""), decodeString(""), 0);
		styles.setForeground ( 	decodeString(""), Color.blue);
		styles.setForeground ( 	decodeString(""), Color.blue);
		styles.setForeground ( 	decodeString(""), Color.blue);
		// Here, as at the end of fill, null is passed as the color value.
		styles.setColor(		decodeString(""), decodeString(""), null);
		styles.setColor(		decodeString(""), decodeString(""), Color.black);
		styles.setColor(		decodeString(""), decodeString(""), Color.gray);
		styles.setFlag(			decodeString(""), decodeString(""), 0);
		styles.setColor(		decodeString(""), decodeString(""), null);
	}
	
	/**
	 * Like the helper in Grid, it XORs each character with one of five values picked by index
	 * modulo 5; the length is unchanged and a second pass restores the input.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		
		for(int index = 0; index < length; index++) {
            char c = chars[index];
            
            switch(index % 5) {
        			case 0 :
        				chars[index] = (char) (c ^ 26);
        				break;
        			case 1 :
        				chars[index] = (char) (c ^ 109);
        				break;
        			case 2 :
        				chars[index] = (char) (c ^ 78);
        				break;
        			case 3 :
        				chars[index] = (char) (c ^ 38);
        				break;
        			case 4 :
        				chars[index] = (char) (c ^ 82);
        				break;
            }
		}
		
		return new String(chars);
	}
}
