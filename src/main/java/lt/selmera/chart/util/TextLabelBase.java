/*
 * Holds a text and a font, and centres that text inside a rectangle. Subclasses implement paint
 * and call drawLabel with the bounds they choose. toString puts the result of applyMask in front
 * of the text.
 */
package lt.selmera.chart.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class TextLabelBase   {

  private String        text;
  private Font          font;

  public void setFont( Font font )
  {
    this.font        = font;
  } 
  
  public String getText() {
    return text;
  }

  public abstract void paint( Graphics g );
  
  /**
   * The x position centres the string width within b and then shifts it one pixel right. The
   * baseline is the middle of b plus half the ascent minus half the descent; for example b.y 0,
   * height 20, ascent 12 and descent 4 give 0 + 6 + 10 - 2 = 14.
   */
  protected void drawLabel( Graphics g, Rectangle b ) {

    // Takes the font from the field, so a setFont call takes effect at the next drawLabel.
    g.setFont( font );
    FontMetrics fontMetrics = g.getFontMetrics();
    g.drawString( text
                , b.x + ( b.width  - fontMetrics.stringWidth( text ) ) / 2 + 1
                , b.y + ( fontMetrics.getAscent() ) / 2 + b.height / 2 - fontMetrics.getDescent() / 2 );

  }
  
  public String toString() {

    StringBuffer sb = new StringBuffer( applyMask( "") );
    sb.append( text );

    return sb.toString();

  }
  
  public TextLabelBase( String text, Font font  )  
  {
    this.text        = text;
    this.font        = font;
  } 
  
  // XOR-decodes a masked string literal
  private static String applyMask( String input ) {
    // Each character is XORed with one of five mask characters, picked by position % 5, so
    // applying the same method twice restores the input.
    char[] chars = input.toCharArray();
    int len = chars.length;
    int position = 0;

    do {
      char value = chars[ position ];
      char mask;

      switch ( position % 5 ) {
        case 0:
          mask = 'y';
          break;

        case 1:
          mask = 'r';
          break;

        case 2:
          mask = '-';
          break;

        case 3:
          mask = '2';
          break;


        default:
          mask = 'Y';
      }

      chars[ position ] = ( char ) ( value ^ mask );
      position++;

    } while ( position < len );

    return new String( chars );
  }


}
