/*
 * Adds setters that wrap a string in a LabelView and place it on one side of a chart through
 * DecoratedView. Each call replaces the earlier label on that side. The title gets its own style
 * tag. Left and right notes use horizontal alignment 2 and orientation 1.
 */
package lt.selmera.chart.view;

import lt.selmera.chart.Chart;

public class LabeledChart extends DecoratedView {

  public void setTitle( String title ) {

    LabelView titleView = new LabelView( title );
    titleView.style.setTag(applyMask2(""));

    setTopView( titleView );
  }

  public void setFooter( String text ) {

    LabelView labelView = new LabelView( text );

    setBottomView( labelView );
  }

  public void setLeftNote( String text ) {

    LabelView labelView = new LabelView( text );

    // Alignment can be set before the orientation, because setOrientation copies the current
    // alignments into the painter it creates.
    labelView.setHorizontalAlignment( 2 );
    labelView.setOrientation( 1 );

    setLeftView( labelView );
  }

  public void setRightNote( String text ) {

    LabelView labelView = new LabelView( text );

    labelView.setHorizontalAlignment( 2 );
    labelView.setOrientation( 1 );

    setRightView( labelView );
  }

  public LabeledChart( Chart content ) {
    super( content );
  }
  
  // XOR-decodes a masked string literal
  private static String applyMask2( String input ) {
    // Characters are XORed with a five-character mask that cycles by position % 5.
    char[] chars = input.toCharArray();
    int length = chars.length;
    int position = 0;

    do {
      char value = chars[ position ];
      char mask;

      switch ( position % 5 ) {
        case 0:
          mask = 'U';
          break;

        case 1:
          mask = '\'';
          break;

        case 2:
          mask = 14;
          break;

        case 3:
          mask = 'q';
          break;


        default:
          mask = '_';
      }

      chars[ position ] = ( char ) ( value ^ mask );
      position++;

    } while ( position < length );

    return new String( chars );
  }

}
