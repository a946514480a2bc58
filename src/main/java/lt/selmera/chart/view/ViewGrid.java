/*
 * Arranges children in a fixed grid of columns by rows, filled row by row in insertion order. Row
 * and column weights start at 1 and set how many unit cells each row or column spans. Running sums
 * of the weights are kept up to date for layout, and gaps default to 5 pixels. addView refuses
 * children beyond columns * rows, and child invalidations are ignored.
 */
package lt.selmera.chart.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.View;

public class ViewGrid extends CompositeView
{
  private int rows;
  private int columns;
  private int vgap;
  private int hgap;
  private int[] columnWeights;
  private int columnWeightSum;
  private int rowWeightSum;
  private int[] rowWeights;

  public void setRowWeight( int row, int weight )
  {
    // The sum is adjusted by the difference between the new and old weight rather than recomputed,
    // so it stays equal to the total of rowWeights.
    rowWeightSum += weight - rowWeights[ row ];
    rowWeights[ row ] = weight;
  }

  public void setColumnWeight( int column, int weight )
  {
    columnWeightSum += weight - columnWeights[ column ];
    columnWeights[ column ] = weight;
  }

  public void addView( View view )
  {
    int viewCount = getViewCount();
    // The count is checked before adding, which caps the grid at columns * rows children.
    if( viewCount >= columns * rows ) {
      throw new IllegalStateException(applyMask( ""));
    }

    super.addView( view );
  }

  public void setVgap( int gap )
  {
    vgap = gap;
  }

  public void setHgap( int gap )
  {
    hgap = gap;
  }

  public int getVgap()
  {
    return vgap;
  }

  public int getHgap()
  {
    return hgap;
  }

  /**
   * Overrides CompositeView, so a child's invalidation does not invalidate the grid.
   */
  public void viewInvalidated( View view )
  {}

  protected void layout( Graphics g )
  {
    boolean flag = toggleFlag;

    Rectangle bounds = getBounds();

    // w and h are the unit cell sizes. Example: width 310, 3 columns of weight 1 and hgap 5 give
    // (310 - 10) / 3 = 100.
    int w = ( bounds.width - hgap * ( columns - 1 ) ) / columnWeightSum;
    int h = ( bounds.height - vgap * ( rows - 1 ) ) / rowWeightSum;

    // Pixels left over from the integer division are split equally on both sides to centre the
    // grid. Example: width 312 gives w = 100, leaves 2 pixels, and so x0 = bounds.x + 1.
    int x0 = ( bounds.width - w * columnWeightSum - hgap * ( columns - 1 ) ) / 2 + bounds.x;
    int y0 = ( bounds.height - h * rowWeightSum - vgap * ( rows - 1 ) ) / 2 + bounds.y;

    Enumeration views = getViews();

    int i = 0;
    do
    {
      // When the children run out, and only if stateFlag is true, toggleFlag is set to the
      // opposite of the value read when layout began.
      if( !views.hasMoreElements() ) {
        if( AbstractChartObject.stateFlag ) {
          toggleFlag = !flag;
        }
        return;
      }

      // A cell's x is the sum of the weights of the columns before it, times (w + hgap). With
      // weights 1, 2, 1, column 2 starts at x0 + 3 * (w + hgap).
      int col = i % columns;
      int widthCounter = 0;
      for( int iterationCount = 0;
          iterationCount < col; iterationCount++ )
      {
        widthCounter += columnWeights[ iterationCount ];
      }

      int row = i / columns;
      int heightCounter = 0;
      for( int iterationCount = 0;
              iterationCount < row; iterationCount++ )
      {
        heightCounter += rowWeights[ iterationCount ];
      }

      View view = ( View ) views.nextElement();
      // Width and height are unit size times weight and do not include the gaps that the span
      // crosses.
      view.setBounds( new Rectangle( x0 + widthCounter * ( w + hgap )
              , y0 + heightCounter * ( h + vgap )
              , w * columnWeights[ col ], h * rowWeights[ row ] ) );

      i++;

    } while( true );

  }
  
  private final void initStyle() {
    // Gaps default to 5 pixels and can be changed later with setHgap and setVgap.
    vgap = 5;
    hgap = 5;
    style.setTag(applyMask( ""));
  }

  public ViewGrid( int columns, int rows ) {
    initStyle();
    
    this.columns = columns;
    this.rows = rows;

    columnWeights = new int[ columns ];
    for( int i = 0; i < columns; i++ ) {
      columnWeights[ i ] = 1;
    }

    rowWeights = new int[ rows ];
    for( int j = 0; j < rows; j++ ) {
      rowWeights[ j ] = 1;
    }

    // Every weight starts at 1, so each sum starts equal to its count.
    rowWeightSum = rows;
    columnWeightSum = columns;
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
          mask = 'Y';
          break;

        case 1:
          mask = 23;
          break;

        case 2:
          mask = 18;
          break;

        case 3:
          mask = '+';
          break;


        default:
          mask = 'k';
      }

      chars[ position ] = ( char ) ( value ^ mask );
      position++;

    } while ( position < length );

    return new String( chars );
  }

}
