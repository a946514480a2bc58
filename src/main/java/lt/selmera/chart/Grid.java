/*
 * Draws a filled, outlined plane with coordinate lines at the mark positions of the y and x axis
 * scales. The constructor fixes a PlaneMapper and two AxisMappers. draw maps normalized plane
 * coordinates through that mapper and the chart's projector to screen points, and takes colors,
 * stroke, composite and hints from the inherited style. The depth fields set how many nested
 * sub-scale levels each axis adds lines for.
 */
package lt.selmera.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import lt.selmera.chart.chart2D.Axis2D;
import lt.selmera.chart.chart2D.PlaneMapper2D;
import lt.selmera.chart.util.Graphics2DFallback;

/**
 * <p>Grid of coordinate lines drawn over a plane at the
 * marks of the x and y axis scales.</p>
 */
public class Grid extends AbstractChartObject {
	public Grid(	final PlaneMapper plane, final AxisMapper xMapper, final AxisMapper yMapper) {
		initialize();
		
		mapper = plane;
		
		this.xMapper = xMapper;
		this.yMapper = yMapper;
	}

	public Grid(	final Axis2D xAxis, final Axis2D yAxis) {
		// A null axis gives a null mapper, and that direction then gets no grid lines; the plane
		// mapper is always a new PlaneMapper2D.
		this(		new PlaneMapper2D(), 
			(	xAxis == null) ? null : xAxis.getMapper(), 
			(	yAxis == null) ? null : yAxis.getMapper());
	}

	public void setGridColor(Color color) {
		style.setForeground(color);
	}

	public void setFillColor(Color color) {
		style.setBackground(color);
	}
	
	public Color getGridColor() {
		return style.getForeground();
	}

	public Color getFillColor() {
		return style.getBackground();
	}
	
	public void setXGridDepth(int depth) {
		xDepth = depth;
	}
	
	public void setYGridDepth(int depth) {
		yDepth = depth;
	}

	/**
	 * Fills and outlines the plane, then draws grid lines at the marks
	 * of the y and x scales, descending into sub-scales up to the
	 * configured depth.
	 */
	public void draw(Graphics graphics) {
		Graphics2DFallback.strategy.setRenderingHints(graphics, style.getRenderingHints());
		
		// This runs after the style hints are applied, so in draft mode antialiasing ends up off
		// whatever the hints say.
		if(chart().isDraftMode()) {
			Graphics2DFallback.strategy.setAntialiasing(graphics, false);
		}
		
		Color fill = getFillColor();
		Color grid = getGridColor();
		
		Graphics2DFallback.strategy.setStroke(graphics, style.getStroke());
		
		final Projector projector = chart().projector();
		
		// This point is obtained once and passed to every later map call in this method.
		final NormalizedPoint normal = mapper.map(0, 0);
		
		final Point     point00 = projector.project(mapper.map(0, 0, normal));
		final Point     point01 = projector.project(mapper.map(0, 1, normal));
		final Point     point11 = projector.project(mapper.map(1, 1, normal));
		final Point     point10 = projector.project(mapper.map(1, 0, normal));
		
		final Polygon      poly = new Polygon();
		
		// The corners go (0,0), (0,1), (1,1), (1,0), so the polygon runs around the unit plane
		// without crossing itself.
		poly.addPoint(point00.x, point00.y);
		poly.addPoint(point01.x, point01.y);
		poly.addPoint(point11.x, point11.y);
		poly.addPoint(point10.x, point10.y);
		
		if(fill != null) {
			Graphics2DFallback.strategy.setComposite(graphics, style.getComposite());
			
			graphics.setColor(fill);
	
			graphics.fillPolygon(poly);

			// The composite is reset before the outline and lines, so only the fill uses it.
			Graphics2DFallback.strategy.setComposite(graphics, null);
		}
			
		graphics.setColor(grid);

		graphics.drawPolygon(poly);
		
		Point p0 = new Point();
		Point p1 = new Point();

		graphics.setColor(grid);
		
		if(yMapper != null) {
			AxisScale yScale = yMapper.getScale();
			
			// With yDepth 2 and a top scale of 4 marks, this draws 4 lines, moves to the
			// sub-scale, draws its marks and then stops. With 10 top marks it stops after the
			// first level.
			for(int depth = 0; depth < yDepth && yScale != null; depth++) {
				for(int index = yScale.getMarkCount() - 1; index >= 0; --index) {
					final double y = yScale.mapMark(index);
					
					// Each y mark gives a line from x=0 to x=1 across the plane; p0 and p1 are
					// passed in to receive the projected points.
					projector.project(mapper.map(0, y, normal), p0);
					projector.project(mapper.map(1, y, normal), p1);

					graphics.drawLine(p0.x, p0.y, p1.x, p1.y);
				}
				
				// dense scales are not refined further
				if(yScale.getMarkCount() > 5 || depth + 1 == yDepth) {
					break;
				}
				
				yScale = yScale.getSubScale();
			}
		}
		
		// A null x mapper skips only the x lines; the y lines above are already drawn.
		if(xMapper == null) {
			return;
		}
		
		AxisScale xScale = xMapper.getScale();
		
		for(int depth = 0; depth < xDepth && xScale != null; depth++) {
			for(int index = xScale.getMarkCount() - 1; index >= 0; --index) {
				final double x = xScale.mapMark(index);
				
				projector.project(mapper.map(x, 0, normal), p0);
				projector.project(mapper.map(x, 1, normal), p1);

				graphics.drawLine(p0.x, p0.y, p1.x, p1.y);
			}
			
			// dense scales are not refined further
			if(xScale.getMarkCount() > 5 || depth + 1 == xDepth) {
				// Return instead of break, since the x lines are the last thing drawn.
				return;
			}
			
			xScale = xScale.getSubScale();
		}
	}
		
	protected final AxisMapper xMapper;
	protected final AxisMapper yMapper;
	protected final PlaneMapper mapper;
	
	protected int xDepth;
	protected int yDepth;
		
	private void initialize() {
		// Depth 1 draws lines only at the top-level marks of each scale.
		xDepth = 1;
		yDepth = 1;
		style.setTag(decodeString(""));
	}
	
	/**
	 * XORs each character with one of five fixed values chosen by its index modulo 5; applying it
	 * twice gives back the input.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		
		for(int index = 0; index < length; index++) {
            char c = chars[index];
            
            switch(index % 5) {
        			case 0 :
        				chars[index] = (char) (c ^ 63);
        				break;
        			case 1 :
        				chars[index] = (char) (c ^ 29);
        				break;
        			case 2 :
        				chars[index] = (char) (c ^ 71);
        				break;
        			case 3 :
        				chars[index] = (char) (c ^ 114);
        				break;
        			case 4 :
        				chars[index] = (char) (c ^ 29);
        				break;
            }
		}
		
		return new String(chars);
	}
}
