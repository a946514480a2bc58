package lt.selmera.chart;

/**
 * <p>A grid of z values in the 0..1 range.</p>
 */
public class NormalizedMatrix {
	public final int resolutionX;
	public final int resolutionY;
	public final double[][] z;

	public NormalizedMatrix(int resolutionX, int resolutionY) {
		this.resolutionX = resolutionX;
		this.resolutionY = resolutionY;
		// Indexed as z[x][y]; every cell starts at 0.
		z = new double[resolutionX][resolutionY];
	}
}
