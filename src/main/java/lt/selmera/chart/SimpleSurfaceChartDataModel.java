package lt.selmera.chart;

/**
 * <p>A surface model over a fixed normalized matrix. The matrix does not change, so there is
 * nothing to tell listeners.</p>
 */
public class SimpleSurfaceChartDataModel implements SurfaceChartDataModel {
	private final NormalizedMatrix matrix;

	public SimpleSurfaceChartDataModel(NormalizedMatrix matrix) {
		this.matrix = matrix;
	}

	public void addListener(ChartDataModelListener listener) {
	}

	public void removeListener(ChartDataModelListener listener) {
	}

	public int getXGridWidth() {
		return matrix.resolutionX;
	}

	public int getYGridWidth() {
		return matrix.resolutionY;
	}

	public Object getZValueAt(int x, int y) {
		// Boxes the value on each call; x must be below getXGridWidth() and y below
		// getYGridWidth(), or the array index fails.
		return new Double(matrix.z[x][y]);
	}
}
