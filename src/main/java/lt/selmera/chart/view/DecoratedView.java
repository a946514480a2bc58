/*
 * Surrounds a content view with optional views on its four sides. Setting a side removes the
 * previous view there and adds the new one as a child. Layout first sizes the left and right views
 * at full height and narrows the remaining area. It then sizes the top and bottom views within
 * that narrower width and gives what is left to the content. Each side's offset is a percentage
 * that reduces how much of that side view's size is taken away from the content area.
 */
package lt.selmera.chart.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.View;

public class DecoratedView extends CompositeView {

  private View content;
  private int topOffset, bottomOffset, leftOffset, rightOffset;
  private View topView, bottomView, leftView, rightView;

  public void setTopView( View view ) {
    setTopView( view, 0 );
  }

  public void setBottomView( View view ) {
    setBottomView( view, 0 );
  }

  public void setLeftView( View view ) {
    setLeftView( view, 0 );
    
  }

  public void setRightView( View view ) {
    setRightView( view, 0 );
  }

  /**
   * vshift is a percentage: the content loses topHeight * (100 - vshift) / 100 pixels. So 0
   * reserves the whole height, and 100 lets the content overlap the entire top view.
   */
  public void setTopView( View view, int vshift ) {

    if( this.topView != null ) {
      removeView( this.topView );
    }

    this.topView = view;
    this.topOffset = vshift;

    addView( view );
  }

  public void setBottomView( View view, int vshift ) {

    if( this.bottomView != null ) {
      removeView( this.bottomView );
    }

    this.bottomView = view;
    this.bottomOffset = vshift;

    addView( view );
  }

  public void setLeftView( View view, int hshift ) {

    if( this.leftView != null ) {
      removeView( this.leftView );
    }

    this.leftView = view;
    this.leftOffset = hshift;

    addView( view );
  }

  public void setRightView( View view, int hshift ) {

    if( this.rightView != null ) {
      removeView( this.rightView );
    }

    this.rightView = view;
    this.rightOffset = hshift;

    addView( view );
  }

  protected void layout( Graphics g ) {
    boolean flag = toggleFlag;
    Rectangle bounds = getBounds();
    Graphics graphics = g.create();
    Dimension nullSize = new Dimension( 0, 0 );

    // Side views receive the full bounds before being asked for their preferred size, so that size
    // can depend on the available area.
    if( leftView != null ) {
      leftView.setBounds( bounds );
    }

    if( rightView != null ) {
      rightView.setBounds( bounds );
    }

    Dimension leftViewSize = leftView == null ? nullSize : leftView.getPreferredSize( graphics );
    Dimension rightViewSize = rightView == null ? nullSize : rightView.getPreferredSize( graphics );

    int horizontalMulL = 100 - leftOffset;
    int horizontalMulR = 100 - rightOffset;

    if( leftView != null ) {
      leftView.setBounds( new Rectangle( bounds.x, bounds.y, leftViewSize.width, bounds.height ) );
    }

    if( rightView != null ) {
      rightView.setBounds( new Rectangle( bounds.x + bounds.width - rightViewSize.width, bounds.y, rightViewSize.width, bounds.height ) );
    }

    // Example: a left view with preferred width 40 and leftOffset 25 moves the content's x by 40 *
    // 75 / 100 = 30, so the content overlaps the left view by 10 pixels.
    bounds.x += ( leftViewSize.width * horizontalMulL / 100 );
    bounds.width += -( leftViewSize.width * horizontalMulL / 100 ) - ( rightViewSize.width * horizontalMulR / 100 );

    // Top and bottom views are measured against the bounds already narrowed by the side views.
    if( topView != null ) {
      topView.setBounds( bounds );
    }

    if( bottomView != null ) {
      bottomView.setBounds( bounds );
    }

    Dimension topViewSize = topView == null ? nullSize : topView.getPreferredSize( graphics );
    Dimension bottomViewSize = bottomView == null ? nullSize : bottomView.getPreferredSize( graphics );

    int verticalMulT = 100 - topOffset;
    int verticalMulB = 100 - bottomOffset;

    if( topView != null ) {
      topView.setBounds( new Rectangle( bounds.x, bounds.y, bounds.width, topViewSize.height ) );
    }

    if( bottomView != null ) {
      bottomView.setBounds( new Rectangle( bounds.x, bounds.y + bounds.height - bottomViewSize.height,
              bounds.width, bottomViewSize.height ) );
    }

    // The same percentage rule applies vertically: a top height of 20 with topOffset 0 moves the
    // content down by 20 and shortens it by 20.
    bounds.y += ( topViewSize.height * verticalMulT / 100 );
    bounds.height += -( topViewSize.height * verticalMulT / 100 ) - ( bottomViewSize.height * verticalMulB / 100 );

    content.setBounds( bounds );

    graphics.dispose();

    // If toggleFlag was set when layout began, AbstractChartObject.stateFlag is flipped once per
    // layout call.
    if( flag ) {
      AbstractChartObject.stateFlag = !AbstractChartObject.stateFlag;
    }

  }
  
  private final void initStyle() {
    style.setTag(applyMask(""));
  }

  /**
   * The style tag is set first, then the content is stored and added as the first child.
   */
  public DecoratedView( View content ) {
    initStyle();
    this.content = content;
    addView( content );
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
          mask = 'Z';
          break;

        case 1:
          mask = 'H';
          break;

        case 2:
          mask = 'h';
          break;

        case 3:
          mask = 'b';
          break;


        default:
          mask = 'n';
      }

      chars[ position ] = ( char ) ( value ^ mask );
      position++;

    } while ( position < length );

    return new String( chars );
  }

}
