package lt.selmera.chart;

import java.util.Properties;

/*
 * ChartEntity.java
 */

/**
 * <p>Common interface of chart entities.</p>
 * 
 * <p>All chart entities supporting "hot spots" and other functionality
 * based on clickable graphical elements implement this interface.</p>
 */
public interface ChartEntity {
	/** 
	 * Returns short description of the entity. Can be used as label.
	 */
	public String getShortDescription();
	
	/** 
	 * Returns description of the entity.
	 */
	public String getDescription();
	
	/** 
	 * Returns the entity owning this entity.
	 */
	public ChartEntity getParentEntity();
	
	/**
	 * Saves important values of the entity to be presented to the user.
	 *
	 * @param properties properties where to save data about the entity
	 */
	public void fillEntitySheet(Properties properties);
}
