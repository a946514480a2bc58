/*
 * Keeps an ordered list of child views and passes container changes, validation and painting on to
 * each child in insertion order. The composite registers itself as a listener on every added
 * child, so an invalidation from any child invalidates the composite. toggleFlag is static, so one
 * value is shared by all instances, and subclass layouts read it.
 */
package lt.selmera.chart.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.AbstractView;
import lt.selmera.chart.View;
import lt.selmera.chart.ViewContainer;
import lt.selmera.chart.ViewListener;

public class CompositeView extends AbstractView implements ViewListener
{

  private ObjectArray views = new ObjectArray();

  // Static switch read and toggled by the layouts of subclasses
  public static boolean toggleFlag;

  /**
   * The child is given the composite's container at the time it is added; later container changes
   * reach it through setContainer.
   */
  public void addView( View view )
  {
    views.add(view);
    view.addViewListener( this );
    view.setContainer( container() );
  }

  /**
   * Reverses addView: detaches the container, stops listening, then drops the view from the list.
   */
  public void removeView( View view )
  {
    view.setContainer( null );
    view.removeViewListener( this );
    views.remove( view );
  }

  public int getViewCount()
  {
    return views.size();
  }

  public Enumeration getViews()
  {
    return views.elements();
  }

  public void viewInvalidated( View view )
  {
    invalidate();
  }

  public void viewActivated( View view )
  {}

  public void viewDeactivated( View view )
  {}

  public void setContainer( ViewContainer container )
  {
    super.setContainer( container );

    // Children are updated after the composite itself, so each child ends up with the same
    // container as its parent.
    for( int i = 0;
        i < views.size(); i++)
    {
      View view = ( View ) views.get( i );
      view.setContainer( container );
    }

  }

  protected void paint( Graphics g )
  {
    // Only children whose bounds intersect the clip are rendered. Each one draws on its own
    // Graphics copy, which is disposed afterwards so that colour or font changes made by one child
    // do not carry over to the next.
    Rectangle clip = g.getClipBounds();
    for( int i = 0;
        i < views.size(); i++ )
    {
      View view = ( View ) views.get(i);
      if( clip.intersects(  view.getBounds()  ) ) {
        Graphics graphics = g.create();
        view.render( graphics );
        graphics.dispose();
      }
    }

  }

  public void validate( Graphics g )
  {
    // The composite validates itself first, then validates each child with a separate Graphics
    // copy.
    super.validate( g );

    for( int i = 0;
        i < views.size(); i++ )
    {
      View view = ( View ) views.get( i );
      Graphics graphics = g.create();
      view.validate( graphics );
      graphics.dispose();
    }

  }

}
