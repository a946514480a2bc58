package lt.selmera.chart;

import java.util.Properties;

/**
 * <p>Entity referencing a single chart element by its index.</p>
 */
public class IndexedChartElementEntity implements ChartEntity {
	public IndexedChartElementEntity(ChartEntity parentEntity, int index) {
		this(parentEntity, null, index);
	}

	public IndexedChartElementEntity(ChartEntity parentEntity, ChartDataModel model, int index) {
		this.model = model;
		this.parentEntity = parentEntity;
		this.index = index;
	}
	
	/**
	 * Returns the label of the element from the model
	 *
	 * @return label or null if the model has no annotations
	 */
	public String getShortDescription() {
		return model instanceof ChartDataModelAnnotations ? 
				((ChartDataModelAnnotations) model).getLabelAt(index) : null;
	}

	/**
	 * Returns the description of the element from the model
	 *
	 * @return description or null if the model has no annotations
	 */
	public String getDescription() {
		return model instanceof ChartDataModelAnnotations ? 
				((ChartDataModelAnnotations) model).getDescriptionAt(index) : null;
	}
	
	public ChartEntity getParentEntity() {
		return parentEntity;
	}
	
	public int getIndex() {
		return index;
	}

	public int hashCode() {
		return parentEntity.hashCode() + index + 1;
	}

	public boolean equals(Object o) {
		if(o == null) {
			return false;
		} else {
			if(getClass() != o.getClass()) {
				return false;
			} else {
				final IndexedChartElementEntity e = ((IndexedChartElementEntity) o);

				return parentEntity == e.parentEntity && index == e.index;
			}
		}
	}
	
	public void fillEntitySheet(Properties properties) {
		properties.put(decodeString(""), Integer.toString(index));
	}
	
	private final ChartEntity parentEntity;
	private final ChartDataModel model;

	private int index;
	
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		
		for(int index = 0; index < length; index++) {
            char c = chars[index];
            
            switch(index % 5) {
        			case 0 :
        				chars[index] = (char) (c ^ 79);
        				break;
        			case 1 :
        				chars[index] = (char) (c ^ 27);
        				break;
        			case 2 :
        				chars[index] = (char) (c ^ 108);
        				break;
        			case 3 :
        				chars[index] = (char) (c ^ 5);
        				break;
        			case 4 :
        				chars[index] = (char) (c ^ 23);
        				break;
            }
		}
		
		return new String(chars);
	}
}
