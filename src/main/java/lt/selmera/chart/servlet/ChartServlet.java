package lt.selmera.chart.servlet;

import java.awt.Dimension;
import java.awt.Image;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import lt.selmera.chart.View;

/**
 * ChartServlet is servlet able to create and download an image of a chart.
 * Subclasses must override {@link #createChart}
 */

public abstract class ChartServlet extends ImageServlet {

    /**
     * Create a chart for this request.
     * This method is called exactly one time
     * for each request before {@link #getPreferredSize()}
     * and {@link View#render(Graphics)} methods are called.
     *
     * @return instance of <code>View</code> or <code>null</code>
     *      to prevent creation of an image.
     */
    protected abstract View createChart(HttpServletRequest req)
            throws ServletException;

    /**
     * Subclasses may override this method in order to explicitly limit image size.
     *
     * @return image width and height as a <code>java.awt.Dimension</code> instance.
     *      This implementation returns <code>Dimension(400,300)</code>
     */
    protected Dimension getPreferredSize() {
        return new Dimension(400, 300);
    }

    /**
     * This method is final.
     * It calls {@link #createChart} and renders the chart to an image.
     */
    protected final Image createImage(HttpServletRequest req)
            throws ServletException {
        View chart = createChart(req);
        if (chart == null) {
            return null;
        }
        ChartImageBuilder builder = new ChartImageBuilder(chart);
        builder.setSize(getPreferredSize());
        builder.render();
        return builder.getImage();
    }

}
