package jclass.chart;

/** A data source held in memory: one row of x values, then one row for each series. */
public class VectorDataSource {

	/**
	 * Row 0 holds the x values; each following row is one series.
	 */
	protected double[][] data = {
		{1, 2, 3, 4, 5},
		{20, 10, 30, 15, 25},
		{5, 15, 10, 20, 12},
	};

	/**
	 * Returns the data as an array data source string: the keyword "ARRAY"
	 * on its own line, then one line "{v1,v2,...}" for each row.
	 */
	public String buildDataSourceString()
	{
		// The keyword and each row take one line ending in "\n".
		StringBuffer sb = new StringBuffer("ARRAY\n");
		for (int i = 0; i < data.length; i++) {
			sb.append('{');
			for (int j = 0; j < data[i].length; j++) {
				if (j > 0) sb.append(',');
				double v = data[i][j];
				// Whole numbers are written without ".0": 20.0 gives "20" but 2.5 gives "2.5".
				sb.append(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
			}
			sb.append("}\n");
		}
		return sb.toString();
	}
}
