/*
 * Draws a filled contour map of a surface model by marching over each grid cell and painting the
 * parts of the cell that lie above each contour level. updateMatrix copies the model's values,
 * mapped through zMapper, into a matrix, and does so at construction and on every model change.
 * draw walks the cells and hands each one to marchLevel, which fills polygons through traceCell
 * and collects contour segments per level into contours. drawContourLines then strokes those
 * segments as polylines in the style colour. Contour levels, palette and contours share one size
 * rule: there is one more palette entry and segment set than there are levels.
 */
package lt.selmera.chart.chart2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import lt.selmera.chart.AbstractChartSeries;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.ChartDataModelChangeEvent;
import lt.selmera.chart.NormalizedMatrix;
import lt.selmera.chart.NormalizedPoint;
import lt.selmera.chart.PlaneMapper;
import lt.selmera.chart.SimpleSurfaceChartDataModel;
import lt.selmera.chart.SurfaceChartDataModel;
import lt.selmera.chart.chart2D.engine.ComplexPolygon;
import lt.selmera.chart.chart2D.engine.PolyPolygon;
import lt.selmera.chart.mapper.NullAxisMapper;
import lt.selmera.chart.util.Graphics2DFallback;

public class ContourMap extends AbstractChartSeries
{
    // Even slots are the cell corners, odd slots hold the edge crossings
    private static final boolean[] cornerPattern = {true, false, true, false, true, false, true, false};
    protected final PlaneMapper mapper;
    protected NormalizedMatrix matrix;
    protected final AxisMapper zMapper;
    protected final SurfaceChartDataModel model;
    private transient Color lineColor;
    protected Color[] palette;
    protected double[] contourLevels;
    /**
     * One segment collector per band, with index 0 for values below the first level, rebuilt at
     * the start of each draw.
     */
    protected PolyPolygon[] contours;
    private Point scratchPoint;
    /**
     * Sized 8 because a cell polygon uses at most the eight outline slots.
     */
    private int[] polyXs;
    private int[] polyYs;
    private NormalizedPoint originPoint;

    public void setFillPalette(Color[] colorArr)
    {
         palette = colorArr;
    }
    
    /**
     * Hue runs from 0.8 down toward 0 while brightness rises from 0.5 toward 1, so higher bands
     * get warmer, brighter colours; for 8 levels, entry 0 is hue 0.8 at brightness 0.5 and entry 7
     * is hue 0.1 at brightness 0.9375.
     */
    public static Color[] createDefaultPalette(int levels)
    {
        Color colorArr[] = new Color[levels];
        for(int i = 0; i < levels; ++i)
            colorArr[i] = Color.getHSBColor(0.8F - (0.8F * (float)i) / (float)levels, 1.0F, 0.5F + (0.5F * (float)i) / (float)levels);

        return colorArr;
    }

    /**
     * Places each level at the middle of an equal slice of 0..1; for 7 levels they are 0.5/7 ≈
     * 0.071 up to 6.5/7 ≈ 0.929.
     */
    public void setContourCount(int levels)
    {
        double contourLevels[] = new double[levels];
        for(int i = 0; i < levels; ++i)
            contourLevels[i] = (0.5D + (double)i) / (double)levels;

        setContourLevels(contourLevels);
    }

    /**
     * Replaces any custom palette with a default one and resizes contours, so a custom palette
     * must be set after this call.
     */
    public void setContourLevels(double contourLevels[])
    {
         this.contourLevels = contourLevels;
         setFillPalette(createDefaultPalette(contourLevels.length + 1));
         contours = new PolyPolygon[contourLevels.length + 1];
    }

    private void updateMatrix()
    {
        // Takes the grid size from the model, so a resized model gives a matrix of the new size.
        matrix = new NormalizedMatrix(model.getXGridWidth(), model.getYGridWidth());
        for(int i = 0; i < matrix.resolutionX; ++i)
            for(int j = 0; j < matrix.resolutionY; ++j)
                matrix.z[i][j] = zMapper.map(model.getZValueAt(i, j));

    }

    @Override
    protected void handleDataModelChangeEvent(ChartDataModelChangeEvent event)
    {
        updateMatrix();
        // The matrix is rebuilt first, so it is current before the superclass handles the event.
        super.handleDataModelChangeEvent(event);
    }

    /**
     * Fills the polygon made of the selected slots with the band's colour, and records its
     * edge-to-edge sides as contour segments. Returns false when fewer than three slots are
     * selected, since no area is left at this or any higher level.
     */
    private boolean traceCell(Graphics g, int level, double x[], double y[], boolean mask[])
    {
        int maskedCount = 0;
        for(int i = 0; i < 8; ++i)
            if(mask[i])
                ++maskedCount;

        if(maskedCount < 3)
            return false;
        if(palette != null)
        {
            int nPoints = 0;
            for(int i = 0; i < 8; ++i)
                if(mask[i])
                {
                    // Maps the unit-cell point onto the plane and then projects it to screen
                    // pixels.
                    Point p = chart().projector().project(mapper.map(x[i], y[i], originPoint), scratchPoint);
                    polyXs[nPoints] = p.x;
                    polyYs[nPoints] = p.y;
                    nPoints++;
                }

            g.setColor(palette[level]);
            g.fillPolygon(polyXs, polyYs, nPoints);
            g.drawPolygon(polyXs, polyYs, nPoints);
        }
        // With no line colour, segment gathering is skipped, as drawContourLines would not draw
        // them.
        if(lineColor == null)
            return true;
        int startPoint = -1;
        int prevPoint = 0;
        double x1 = 0.0D;
        double y1 = 0.0D;
        // Walk around the outline, wrapping, until the first point is reached again
        for(int i = 0; ; ++i)
        {
            int idx = i % 8;
            if(mask[idx])
            {
                // Only a step between two edge points (odd slots) crosses the cell's inside and so
                // is part of a contour line; steps that touch a corner run along the cell border.
                if(prevPoint % 2 == 1 && idx % 2 == 1)
                    contours[level].addSegment(x1, y1, x[idx], y[idx]);
                x1 = x[idx];
                y1 = y[idx];
                prevPoint = idx;
                if(startPoint == prevPoint)
                    return true;
                if(startPoint == -1)
                    startPoint = prevPoint;
            }
        }
    }

    /**
     * For each level in turn, marks the corners above it, finds where the level crosses each edge
     * by linear interpolation, and paints that region over the lower bands. insideLevel counts how
     * many levels lie wholly below the cell.
     */
    private void marchLevel(Graphics g, double x[], double y[], double z[], boolean mask[])
    {
        double dx = x[2] - x[0];
        double dy = y[6] - y[0];
        int insideLevel = 0;
        boolean contoursFound = false;
        for(int level = 1; level <= contourLevels.length; ++level)
        {
            double curZ = contourLevels[level - 1];
            // Edge points keep one coordinate fixed to their edge, so it is restored before this
            // level's crossings are set.
            y[1] = y[0];
            x[3] = x[2];
            y[5] = y[4];
            x[7] = x[6];
            System.arraycopy(cornerPattern, 0, mask, 0, cornerPattern.length);
            for(int i = 0; i < 8; i += 2)
            {
                double zz = z[i];
                if(zz <= curZ)
                    mask[i] = false;
            }

            // Whole cell lies above this level
            if(mask[0] && mask[2] && mask[4] && mask[6])
            {
                insideLevel = level;
                continue;
            }
            // The first level that cuts the cell triggers one fill of the whole cell in the band
            // below, and the regions above are then painted over it.
            if(!contoursFound)
            {
                traceCell(g, insideLevel, x, y, cornerPattern);
                contoursFound = true;
            }
            if(!mask[0])
            {
                // Corner 0 is below and corner 2 above: with z0 = 0.2, z2 = 0.8, level 0.5 and dx
                // = 0.1, the crossing lies at x2 − 0.1·0.5, halfway along the edge.
                mask[1] = mask[2];
                if(mask[1])
                    x[1] = x[2] - dx * (curZ - z[2]) / (z[0] - z[2]);
                mask[7] = mask[6];
                if(mask[7])
                    y[7] = y[6] - dy * (curZ - z[6]) / (z[0] - z[6]);
            }
            if(!mask[2])
            {
                mask[1] = mask[0];
                if(mask[1])
                    x[1] = x[0] + dx * (curZ - z[0]) / (z[2] - z[0]);
                mask[3] = mask[4];
                if(mask[3])
                    y[3] = y[4] - dy * (curZ - z[4]) / (z[2] - z[4]);
            }
            if(!mask[4])
            {
                mask[5] = mask[6];
                if(mask[5])
                    x[5] = x[6] + dx * (curZ - z[6]) / (z[4] - z[6]);
                mask[3] = mask[2];
                if(mask[3])
                    y[3] = y[2] + dy * (curZ - z[2]) / (z[4] - z[2]);
            }
            if(!mask[6])
            {
                mask[5] = mask[4];
                if(mask[5])
                    x[5] = x[4] - dx * (curZ - z[4]) / (z[6] - z[4]);
                mask[7] = mask[0];
                if(mask[7])
                    y[7] = y[0] + dy * (curZ - z[0]) / (z[6] - z[0]);
            }
            // Levels rise, so once the region above a level is empty, every higher region is empty
            // too.
            if(!traceCell(g, level, x, y, mask))
                break;
        }
        // Every level lies below the whole cell, so the cell is filled in one colour for the top
        // band.
        if(!contoursFound)
            traceCell(g, insideLevel, x, y, cornerPattern);
    }

    @Override
    public void draw(Graphics g)
    {
        if(chart().isDraftMode())
            return;
        Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
        Graphics2DFallback.strategy.setAntialiasing(g, false);
        Graphics2DFallback.strategy.setComposite(g, style.getComposite());
        originPoint = mapper.map(0.0D, 0.0D);
        // A null colour turns off contour lines but leaves the fills.
        lineColor = style.getColor(decodeString(""));
        for(int level = 0; level <= contourLevels.length; ++level)
            contours[level] = new PolyPolygon();

        double x[] = new double[8];
        double y[] = new double[8];
        double z[] = new double[8];
        boolean mask[] = new boolean[8];
        // Scales grid indices to 0..1; a grid with fewer than two points in either direction
        // yields no cells.
        double widthX = matrix.resolutionX - 1;
        double widthY = matrix.resolutionY - 1;
        for(int x0 = 0; x0 < matrix.resolutionX - 1; ++x0)
            for(int y0 = 0; y0 < matrix.resolutionY - 1; ++y0)
            {
                // Corners are laid out counter to the slot order 0, 2, 4, 6, matching the corner
                // slots of cornerPattern.
                x[0] = x[6] = (double)x0 / widthX;
                x[2] = x[4] = (double)(x0 + 1) / widthX;
                y[0] = y[2] = (double)y0 / widthY;
                y[6] = y[4] = (double)(y0 + 1) / widthY;
                z[0] = matrix.z[x0][y0];
                z[2] = matrix.z[x0 + 1][y0];
                z[4] = matrix.z[x0 + 1][y0 + 1];
                z[6] = matrix.z[x0][y0 + 1];
                marchLevel(g, x, y, z, mask);
            }

        Graphics2DFallback.strategy.setComposite(g, null);
        Graphics2DFallback.strategy.setRenderingHints(g, style.getRenderingHints());
        Graphics2DFallback.strategy.setStroke(g, style.getStroke());
        drawContourLines(g);
    }

    private void drawContourLines(Graphics g)
    {
        int polygonCount = 0;
        for(int i = 0; i <= contourLevels.length; ++i)
            polygonCount += contours[i].getPolygonCount();

        // Gathers the polygons from all bands so the point buffers can be sized once, to the
        // longest polygon.
        ComplexPolygon polygons[] = new ComplexPolygon[polygonCount];
        int polygonsFound = 0;
        for(int i = 0; i <= contourLevels.length; ++i)
        {
            ComplexPolygon levelPolygons[] = contours[i].getPolygons();
            System.arraycopy(levelPolygons, 0, polygons, polygonsFound, levelPolygons.length);
            polygonsFound += levelPolygons.length;
        }

        int maxPoints = 0;
        for(int i = 0; i < polygons.length; ++i)
            if(polygons[i].size > maxPoints)
                maxPoints = polygons[i].size;

        int xpoints[] = new int[maxPoints];
        int ypoints[] = new int[maxPoints];
        Point scratchPoint = new Point();
        NormalizedPoint origin = mapper.map(0.0D, 0.0D);
        if(lineColor != null)
        {
            g.setColor(lineColor);
        }
        else
        {
            // Without a line colour nothing is stroked.
            return;
        }
        for(int i = 0; i < polygons.length; ++i)
        {
            ComplexPolygon polygon = polygons[i];
            for(int j = 0; j < polygon.size; ++j)
            {
                chart().projector().project(mapper.map(polygon.xs[j], polygon.ys[j], origin), scratchPoint);
                xpoints[j] = scratchPoint.x;
                ypoints[j] = scratchPoint.y;
            }

            g.drawPolyline(xpoints, ypoints, polygon.size);
        }

    }

    /**
     * Called before the model and mappers are assigned, so it must only set up the style tag and
     * drawing buffers.
     */
    private final void initialize()
    {
        style.setTag(decodeString(""));
        scratchPoint = new Point();
        polyXs = new int[8];
        polyYs = new int[8];
    }

    public ContourMap(SurfaceChartDataModel dataModel, PlaneMapper mapper, AxisMapper zMapper)
    {
        super(dataModel);
        initialize();
        model = dataModel;
        this.mapper = mapper;
        this.zMapper = zMapper;
        // Sets seven default levels and a matching palette before the first matrix is built.
        setContourCount(7);
        updateMatrix();
    }

    
    public ContourMap(PlaneMapper mapper, NormalizedMatrix matrix)
    {
        // Uses the matrix values through a NullAxisMapper.
        this(new SimpleSurfaceChartDataModel(matrix), mapper, new NullAxisMapper());
    }
    
    /**
     * Returns a string of the same length in which each character is XORed with one of five key
     * characters, picked by its index modulo 5.
     */
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++)
        {
            char c = chars[i];
            final int aKey;
            switch(i % 5)
            {
                case 0:
                    aKey = 'H'; break;
                case 1:
                    aKey = ':'; break;
                case 2:
                    aKey = 'y'; break;
                case 3:
                    aKey = 'C'; break;
                default:
                    aKey = 'E'; break;
            }
            chars[i] = (char)(c ^ aKey);
        }
        return new String(chars);
    }
}
