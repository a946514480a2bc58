/*
 * Wraps plain double arrays as read-only one-, two- and three-dimensional chart data models. Each
 * buildModel overload returns an anonymous model that keeps the caller's arrays by reference and
 * ignores listener registration, so it never sends change events. It takes its value count from
 * the first array and hands values out through one reusable MutableDouble per dimension.
 */
package lt.selmera.chart;

/**
 * <p>Utilities for creation of the simple data models.</p>
 */
public final class ChartDataModelUtils {
	public static ChartDataModel1D buildModel(final double[] data) {
		return new ChartDataModel1D() {
			// This is the caller's array itself, so later edits to data show up in the model
			// without any event.
			private final double[] values = data;
			// Every getValueAt call returns this same object with its value overwritten, so read
			// it before the next call. For example, keeping getValueAt(0) and getValueAt(1) leaves
			// both showing the second value.
			private final MutableDouble valueHolder = new MutableDouble();

			public void addListener(ChartDataModelListener cdml) {
			}

			public void removeListener(ChartDataModelListener cdml) {
			}

			public int getValueCount() {
				return values.length;
			}

			public Object getValueAt(int i) {
				return valueHolder.asDouble(values[i]);
			}
		};
	}

	public static ChartDataModel2D buildModel(final double[] xData, final double[] yData) {
		return new ChartDataModel2D() {
			private final double[] xValues = xData;
			private final double[] yValues = yData;
			// Separate holders let a caller read x and y at one index without the second read
			// overwriting the first.
			private final MutableDouble xHolder = new MutableDouble();
			private final MutableDouble yHolder = new MutableDouble();

			public void addListener(ChartDataModelListener cdml) {
			}

			public void removeListener(ChartDataModelListener cdml) {
			}

			public int getValueCount() {
				// The count comes from xValues only, so a shorter yData makes getYValueAt throw
				// ArrayIndexOutOfBoundsException past its end.
				return xValues.length;
			}

			public Object getXValueAt(int i) {
				return xHolder.asDouble(xValues[i]);
			}
			
			public Object getYValueAt(int i) {
				return yHolder.asDouble(yValues[i]);
			}
		};
	}

	public static ChartDataModel3D buildModel(final double[] xData, final double[] yData, 
			                                  final double[] zData) {
		return new ChartDataModel3D() {
			private final double[] xValues = xData;
			private final double[] yValues = yData;
			private final double[] zValues = zData;
			private final MutableDouble xHolder = new MutableDouble();
			private final MutableDouble yHolder = new MutableDouble();
			private final MutableDouble zHolder = new MutableDouble();

			public void addListener(ChartDataModelListener cdml) {
			}

			public void removeListener(ChartDataModelListener cdml) {
			}

			public int getValueCount() {
				// As in the 2D model, the y and z arrays must be at least as long as xValues.
				return xValues.length;
			}

			public Object getXValueAt(int i) {
				return xHolder.asDouble(xValues[i]);
			}
			
			public Object getYValueAt(int i) {
				return yHolder.asDouble(yValues[i]);
			}
			
			public Object getZValueAt(int i) {
				return zHolder.asDouble(zValues[i]);
			}
		};
	}

	/**
	 * Number whose public value field is rewritten in place; asDouble stores d and returns this
	 * same instance.
	 */
	public static class MutableDouble extends Number {
		public double value;
		
		public Number asDouble(double d) {
			value = d;
			return this;
		}
		
		public MutableDouble() {
		}
		
		/**
		 * Narrowing follows Java casts: 2.7 gives 2 and NaN gives 0.
		 */
		public int intValue() {
			return (int) value;
		}
		
		public long longValue() {
			return (long) value;
		}
		
		public float floatValue() {
			return (float) value;
		}
		
		public double doubleValue() {
			return value;
		}
	}
}
