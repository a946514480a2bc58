/*
 * Defines the abstract legend symbol. Subclasses report a preferred width and height for a
 * Graphics context and draw into a bounding box with a Style. Each symbol can hold one chart
 * entity.
 */
package lt.selmera.chart.legend;

import java.awt.Graphics;
import java.awt.Rectangle;

import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.Style;

public abstract class LegendSymbol {
	public static int usageCount;
	private ChartEntity referencedEntity;

	public void setReferencedEntity(ChartEntity referencedEntity) {
		this.referencedEntity = referencedEntity;
	}

	public ChartEntity getReferencedEntity() {
		return referencedEntity;
	}

	public abstract int getPreferredHeight(Graphics g);
	public abstract int getPreferredWidth(Graphics g);

	public abstract void draw(Graphics g, Style style, Rectangle boundingBox);
}
