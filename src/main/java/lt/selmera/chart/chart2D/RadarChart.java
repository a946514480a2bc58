/*
 * Multi-series chart laid out in polar coordinates: it creates a PolarProjector for all of its
 * objects and paints an optional RadarAxisSet underneath the series. setAxis binds the axis set to
 * this chart and invalidates it so the next paint includes the axes.
 */
package lt.selmera.chart.chart2D;

import java.awt.Graphics;

import lt.selmera.chart.MultiSeriesChartBase;
import lt.selmera.chart.Projector;

public class RadarChart extends MultiSeriesChartBase {
  protected final PolarProjector projector;
  protected RadarAxisSet axis;
  
  // ChartBase overrides -------------------------------------------
  public Projector projector() { return projector; }
  
  // Public Methods ------------------------------------------------
  public void setAxis(RadarAxisSet axis) {
    this.axis = axis;
    // Binding lets the axis set reach this chart's projector through chart() during draw.
    axis.setChart(this);
    invalidate();
  }
  
  // Constructors --------------------------------------------------
  private final void initialize() {
    style.setTag(decodeString(""));
  }
  /** Draws the axis set under the series. */
  protected void paint(Graphics g) {
    if (axis != null) {
      // The axis draws on a copy so that its font, stroke, composite and rendering hints don't
      // carry over into series painting. The copy is disposed straight after.
      Graphics graphics = g.create();
      axis.draw(graphics);
      graphics.dispose();
    }
    // Series are painted after the axes, so they appear on top of the grid.
    super.paint(g);
  }

  public RadarChart() {
    initialize();
    projector = new PolarProjector();
  }

  /**
   * Each character is XORed with one of five keys chosen by its index mod 5.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int i = 0;
    // strings of at most one char are processed before the first bounds check
    boolean skipCheck = length <= 1;
    while (skipCheck || i < length) {
      skipCheck = false;
      int key;
      switch (i % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 90;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
