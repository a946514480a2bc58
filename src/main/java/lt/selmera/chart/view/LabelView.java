/*
 * Shows one piece of text as a view. The text, alignment and orientation live in a TextPainter,
 * while the font and colour come from the inherited style. setOrientation swaps in a new painter
 * and carries the alignments across. getPreferredSize measures with the style's font and rendering
 * hints, and paint draws within the view bounds.
 */
package lt.selmera.chart.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import lt.selmera.b.TextPainter;
import lt.selmera.chart.AbstractView;
import lt.selmera.chart.StylesheetConstants;
import lt.selmera.chart.util.Graphics2DFallback;

public class LabelView extends AbstractView
        implements StylesheetConstants
{

  private                   String            text;
  private                   TextPainter painter;

  public void setText(String text)
  {
    this.text = text;
    painter.setText(text);
  }

  public String getText()
  {
    return text;
  }

  public void setFont(Font font)
  {
    style.setFont(font);
  }


  public Font getFont()
  {
    return style.getFont();
  }

  public void setHorizontalAlignment(int alignment)
  {
    painter.setHorizontalAlignment(alignment);
  }

  public void setVerticalAlignment(int alignment)
  {
    painter.setVerticalAlignment(alignment);
  }

  public void setOrientation(int orientation)
  {
    // Alignments are read from the old painter first, because both branches replace it.
    int hAlign = painter.getHorizontalAlignment();
    int vAlign = painter.getVerticalAlignment();
    // Orientation 1 gets a painter from Graphics2DFallback.strategy, and 0 builds a plain
    // TextPainter. Any other value keeps the current painter, and each new painter starts with a
    // zero margin.
    switch (orientation)
    {
      case 1:
        painter = Graphics2DFallback.strategy.createTextPainter(text);
        painter.setHorizontalAlignment(hAlign);
        painter.setVerticalAlignment(vAlign);
        painter.setMargin(0);
        break;

      case 0:
        painter = new TextPainter(text, vAlign, hAlign);
        painter.setMargin(0);
    }
  }

  public Dimension getPreferredSize(Graphics g)
  {
    // The style's rendering hints are applied before the font metrics are taken, so the
    // measurement uses the same hints as drawing.
    Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
    FontMetrics fontMetrics = g.getFontMetrics(style.getFont());

    return painter.getPreferredSize(fontMetrics);
 }

  protected void paint(Graphics g)
  {
    g.setColor(style.getForeground());
    g.setFont(style.getFont());

    painter.paint(g, getBounds());
  }

  {
     // This instance initializer runs before either constructor body, so the style tag is set
     // before the painter exists.
     initStyle();
  }

  private final void initStyle() {
    style.setTag(applyMask(""));
  }

  public LabelView(  String text ) {
    this.text = text;
    // A new label's painter is created with alignment values 1 and 1 and a zero margin.
    painter =  new TextPainter(text,1,1);
    painter.setMargin(0);
  }

  public LabelView(  ) {
    this( "" );
  }
  

  // XOR-decodes a masked string literal
  private static String applyMask( String input ) {
    // Characters are XORed with a five-character mask that cycles by position % 5.
    char[] chars = input.toCharArray();
    int length = chars.length;
    int position = 0;

    do {
      char value = chars[ position ];
      char mask;

      switch ( position % 5 ) {
        case 0:
          mask = ')';
          break;

        case 1:
          mask = '5';
          break;

        case 2:
          mask = 17;
          break;

        case 3:
          mask = 22;
          break;


        default:
          mask = '\f';
      }

      chars[ position ] = ( char ) ( value ^ mask );
      position++;

    } while ( position < length );

    return new String( chars );
  }

}
