package lt.selmera.chart;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * <p>Maps chart entities to hot spot areas.</p>
 */
public abstract class HotSpotMap {
	public abstract void clearEntity(ChartEntity entity);

	public abstract void mapEntity(ChartEntity entity, Rectangle rect);
	public abstract void mapEntity(ChartEntity entity, Polygon poly); 

	public void mapEntity(ChartEntity entity, Point point) {
	} 
	
	public ChartEntity findEntityAt(Point point) {
		return null;
	}
	
	public Point getEntityPosition(ChartEntity entity) {
		return null;
	}
	
	/**
	 * Utility method checking if 'entity' equals 'parent'
	 * or one of the parent entities of 'parent'
	 */
	protected boolean contains(ChartEntity entity, ChartEntity parent) {
		for(ChartEntity e = parent; e != null; e = e.getParentEntity())
			if(entity.equals(e)) {
				return true;
			}
		return false;
	}
}
