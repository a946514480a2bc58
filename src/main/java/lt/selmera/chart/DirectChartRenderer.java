package lt.selmera.chart;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <p>Renders a chart view directly into a given graphics context.</p>
 */
public class DirectChartRenderer implements ViewContainer {
	public DirectChartRenderer(View chart) {
		this.chart = chart;
		this.chart.setContainer(this);
	}

	public synchronized void renderInto(Graphics graphics) {
		if(!validated) {
			chart.validate(graphics);

			validated = true;
		}

		graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);

		chart.render(graphics);
	}

	public void repaint(Rectangle clip) {
	}

	public HotSpotMap getHotSpotMap() {
		return NullHotSpotMap.instance;
	}
	
	public Graphics getUpdateGraphics() {
		return null;
	}

	public Component getComponent() {
		return null;
	}

	public void addMouseListener(MouseListener listener) {
	}

	public void removeMouseListener(MouseListener listener) {
	}

	public void addMouseMotionListener(MouseMotionListener listener) {
	}

	public void removeMouseMotionListener(MouseMotionListener listener) {
	}

	public void revalidate() {
	}
	
	/**
	 * Copies bounds information into the internal bounds variable,
	 * passes it to the underlying chart and requests validation
	 * on the next rendering.
	 */
	public synchronized void setBounds(Rectangle bounds) {
		if(!this.bounds.equals(bounds)) {
			this.bounds = new Rectangle(bounds);

			this.chart.setBounds(this.bounds);
	
			validated = false;
		}
	}

	protected Rectangle bounds = new Rectangle();
	protected View chart;
	
	private boolean validated;
}
