/*
 * Draws a legend symbol as a filled, outlined box, taking its colors, composite and stroke from
 * its own Style. The box is square, with each side three quarters of the current font's line
 * height. The fill color is looked up under colorKey and the outline color under a fixed key from
 * decodeString, so the Color constructors store their colors under those keys for draw to read.
 * When AbstractChartObject.countUsage is set, each draw also raises the shared
 * LegendSymbol.usageCount by one.
 */
package lt.selmera.chart.legend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Stroke;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.Style;
import lt.selmera.chart.util.Graphics2DFallback;

public class LegendBoxSymbol extends LegendSymbol {
	
    /**
     * Created here when the symbol is built from colors, or taken from the caller otherwise; the
     * Color constructors write their settings into it.
     */
    protected final Style style;
    /**
     * Style key for the fill color, replaced by the two-argument Style constructor.
     */
    private String colorKey = decodeString("");

    /**
     * Uses the font currently set on graphics; for a 16-pixel line height, 16*3/4 gives 12, and
     * integer division rounds down.
     */
    public int getPreferredHeight(Graphics graphics) {
        return graphics.getFontMetrics().getHeight() * 3 / 4;
    }
    
    /**
     * Same formula as the height, so the box is square.
     */
    public int getPreferredWidth(Graphics graphics) {
        return graphics.getFontMetrics().getHeight() * 3 / 4;
    }
    
    public void draw(Graphics graphics, Style legendStyle, Rectangle rectangle) {
    	
    	// Read before drawing and written back, one higher, only when counting is on.
    	int usage = LegendSymbol.usageCount;
    	Graphics2DFallback.strategy.setComposite(graphics, this.style.getComposite());
        graphics.setColor(this.style.getColor(this.colorKey));
        graphics.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        // The composite is reset to null after the fill, so the outline is drawn without it.
        Graphics2DFallback.strategy.setComposite(graphics, null);
        graphics.setColor(this.style.getColor(decodeString("")));
        Graphics2DFallback.strategy.setStroke(graphics, this.style.getStroke());
        // drawRect covers width+1 by height+1 pixels, so the outline reaches one pixel past the
        // filled area on the right and bottom.
        graphics.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        if (AbstractChartObject.countUsage) {
            usage++;
            LegendSymbol.usageCount = usage;
        }
    }
    
    public LegendBoxSymbol(Style forTheStyle) {
        style = forTheStyle;
    }
    
    public LegendBoxSymbol(Style style, String theColorKey) {
        this.style = style;
        colorKey = theColorKey;
    }
    
    /**
     * Sets the fill through the single-color constructor first, then adds the outline stroke and
     * the outline color under the key draw reads for the border.
     */
    public LegendBoxSymbol(Color boxFill, Color boundsColor, Stroke boundsStroke) {
        this(boxFill);
        style.setStroke(boundsStroke);
        style.setColor(decodeString(""), boundsColor);
    }
    
    /**
     * Stores boxColor under the same decodeString key that colorKey starts with, so draw fills
     * with boxColor.
     */
    public LegendBoxSymbol(Color boxColor) {
        this.style = new Style();
        this.style.setColor(decodeString(""), boxColor);
    }

    /**
     * Each character is XORed with the key entry at its position modulo five, so applying it twice
     * returns the input.
     */
    private static String decodeString(String str) {
        int index = 0;
        int xor[] = new int[5];
        xor[index++] = 33;
        xor[index++] = 117;
        xor[index++] = 76;
        xor[index++] = 79;
        xor[index++] = 66;

        index = 0;
        int charPos = 0;
        final char[] chars = str.toCharArray();

        final int length = chars.length;
        do {
            final char pos = chars[charPos];
            chars[charPos] = (char) (pos ^ xor[index % xor.length]);
            index++;
            charPos++;
        } while (length > 1 && charPos < length);

        return new String(chars);
    }
}
