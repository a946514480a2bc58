/*
 * Draws a 3D surface series from a grid of z values. The model's values pass through zMapper into
 * a NormalizedMatrix. That matrix becomes projected 3D points and per-vertex normals, and then
 * coloured rectangles. Draft mode draws only the grid lines. Otherwise drawSurface paints the
 * rectangles in array order and caches them in a field. mapToSurfacePoint reuses that cache to
 * find the surface point under a screen position. The matrix is rebuilt whenever the model reports
 * a change. The palette must exist before setInversePalette or setInverseColor is called.
 */
package lt.selmera.chart.chart3D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import lt.selmera.chart.AbstractChartSeries;
import lt.selmera.chart.AxisMapper;
import lt.selmera.chart.ChartDataModelChangeEvent;
import lt.selmera.chart.NormalizedMatrix;
import lt.selmera.chart.SimpleSurfaceChartDataModel;
import lt.selmera.chart.SurfaceChartDataModel;
import lt.selmera.chart.chart2D.ContourMap;
import lt.selmera.chart.chart3D.engine.Environment3D;
import lt.selmera.chart.chart3D.engine.Line3D;
import lt.selmera.chart.chart3D.engine.Point3D;
import lt.selmera.chart.chart3D.engine.ShadowedSurfaceColor;
import lt.selmera.chart.chart3D.engine.SurfaceRectangle;
import lt.selmera.chart.chart3D.engine.Vector3D;
import lt.selmera.chart.mapper.NullAxisMapper;
import lt.selmera.chart.util.Graphics2DFallback;

public class SurfaceSeries extends AbstractChartSeries {
    protected final AxisMapper zMapper;
    protected SurfaceChartDataModel model;
    protected SurfaceCellColor[] palette;
    protected NormalizedMatrix matrix;

    private SurfaceRectangle[] rectangles;

    /**
     * Stores the colour under the style key from decode; buildRectangles and drawWireframe read
     * the same key back.
     */
    public void setOutlineColor(Color color) {
        style.setColor(decode(""), color);
    }

    /**
     * Replaces the whole palette, so any base colours set earlier are lost.
     */
    public void setFillPalette(Color[] colors) {
        palette = new SurfaceCellColor[colors.length];
        for (int k = 0; k < palette.length; k++) {
            palette[k] = new SurfaceCellColor(colors[k]);
        }
    }

    /**
     * Walks the current palette's length, so colors needs at least as many entries as the palette.
     * Each entry becomes the flat colour for cells whose normal faces away (y < 0).
     */
    public void setInversePalette(Color[] colors) {
        for (int k = 0; k < palette.length; k++) {
            palette[k].setBaseColor(colors[k]);
        }
    }

    public void setInverseColor(Color color) {
        for (int k = 0; k < palette.length; k++) {
            palette[k].setBaseColor(color);
        }
    }

    /**
     * Rebuilds the matrix at the model's grid size. Entry [i][j] holds the mapped z value of grid
     * cell (i, j).
     */
    private void updateMatrix() {
        matrix = new NormalizedMatrix(model.getXGridWidth(), model.getYGridWidth());
        for (int i = 0; i < matrix.resolutionX; i++) {
            for (int j = 0; j < matrix.resolutionY; j++) {
                matrix.z[i][j] = zMapper.map(model.getZValueAt(i, j));
            }
        }
    }

    /**
     * Refreshes the matrix before the superclass handles the event, so any redraw it triggers sees
     * the new data.
     */
    @Override
    protected void handleDataModelChangeEvent(ChartDataModelChangeEvent event) {
        updateMatrix();
        super.handleDataModelChangeEvent(event);
    }

    /**
     * Scales grid indices into [0, 1], then transforms each point in place. For example, with rx =
     * 5, i = 2 gives x = 2 / 4 = 0.5.
     */
    private void computePoints(Point3D[][] points) {
        Projector3D projector = (Projector3D) chart().projector();
        int rx = matrix.resolutionX;
        int ry = matrix.resolutionY;
        for (int i = 0; i < rx; i++) {
            for (int j = 0; j < ry; j++) {
                points[i][j] = new Point3D((double) i / (rx - 1), (double) j / (ry - 1), matrix.z[i][j]);
                projector.transform(points[i][j]);
            }
        }

    }

    /**
     * Each vertex normal is the sum of the normals of up to four triangles around it, then
     * normalized. A corner vertex has one triangle, an edge vertex two, and an inner vertex four.
     * vN is scratch space that is reused, while n is new per vertex because it is stored.
     */
    private void computeNormals(Point3D[][] points, Vector3D[][] normals) {
        Vector3D vN = new Vector3D();
        for (int i = 0; i < matrix.resolutionX; i++) {
            for (int j = 0; j < matrix.resolutionY; j++) {
                Vector3D n = new Vector3D();
                if (i != 0) {
                    if (j != 0) {
                        vN.setNormal(points[i][j], points[i][j - 1], points[i - 1][j]);
                        n.add(vN);
                    }
                }

                if (i != matrix.resolutionX - 1) {
                    if (j != 0) {
                        vN.setNormal(points[i][j], points[i + 1][j], points[i][j - 1]);
                        n.add(vN);
                    }
                }

                if (i != 0) {
                    if (j != matrix.resolutionY - 1) {
                        vN.setNormal(points[i][j], points[i - 1][j], points[i][j + 1]);
                        n.add(vN);
                    }
                }

                if (i != matrix.resolutionX - 1 && j != matrix.resolutionY - 1) {
                    vN.setNormal(points[i][j], points[i][j + 1], points[i + 1][j]);
                    n.add(vN);
                }

                n.normalize();
                normals[i][j] = n;
            }
        }
    }

    private SurfaceRectangle[] buildRectangles() {
        Point3D[][] points = new Point3D[matrix.resolutionX][matrix.resolutionY];
        computePoints(points);
        Vector3D[][] normals = new Vector3D[matrix.resolutionX][matrix.resolutionY];
        computeNormals(points, normals);

        Projector3D projector = (Projector3D) chart().projector();

        // Transforms the ends of the cube's central x axis to test how the view is turned.
        Point3D a = new Point3D(0.0, 0.5, 0.5);
        Point3D b = new Point3D(1.0, 0.5, 0.5);
        projector.transform(a);
        projector.transform(b);
        // If the x = 0 end lies more than 0.5 above the x = 1 end in y or z, the cells are ordered
        // column by column instead of row by row. drawSurface paints in array order, so later
        // cells cover earlier ones.
        boolean inverse = (a.y - b.y) > 0.5 || (a.z - b.z) > 0.5;

        int nX = matrix.resolutionX - 1;
        int nY = matrix.resolutionY - 1;

        SurfaceRectangle[] rectangles = new SurfaceRectangle[nX * nY];
        SurfaceCellColor baseColor;
        int k;
        Color outlineColor = style.getColor(decode(""));
        for (int j = 0; j != nY; j++) {
            for (int i = 0; i != nX; i++) {
                // The cell's height is the mean of its four corner z values.
                double cz = (matrix.z[i][j] + matrix.z[i + 1][j] + matrix.z[i][j + 1] + matrix.z[i + 1][j + 1]) / 4.0;

                // Assumes cz lies in [0, 1]. With 8 colours, cz = 0.5 gives index (int)(0.5 * 7) =
                // 3, and cz = 1 gives the last entry, 7.
                baseColor = palette[(int) (cz * (palette.length - 1))];
                // With nX = 3, nY = 2 and cell i = 1, j = 1, the inverse order gives k = 1 * 2 + 1
                // = 3, and the normal order gives 1 * 3 + 1 = 4.
                if (inverse) {
                    k = i * nY + j;
                } else {
                    k = j * nX + i;
                }
                rectangles[k] = new SurfaceRectangle(
                        points[i][j], points[i][j + 1], points[i + 1][j + 1], points[i + 1][j],
                        normals[i][j], normals[i][j + 1], normals[i + 1][j + 1], normals[i + 1][j],
                        baseColor, outlineColor);
            }
        }
        return rectangles;
    }

    public void draw(Graphics graphics) {
        Graphics2DFallback.strategy.setRenderingHints(graphics, style.getRenderingHints());

        if (chart().isDraftMode()) {
            drawWireframe(graphics);
        } else {
            drawSurface(graphics);
        }
    }

    private void drawWireframe(Graphics graphics) {
        Projector3D projector = (Projector3D) chart().projector();

        int rx = matrix.resolutionX;
        int ry = matrix.resolutionY;

        Point3D[][] points = new Point3D[rx][ry];
        computePoints(points);

        graphics.setColor(style.getColor(decode("")));
        Point cP = new Point();
        Point nP = new Point();

        // Draws one polyline along x for each y row. cP carries the previous projected point, so
        // each vertex is projected only once per line.
        for (int i = 0; i != ry; i++) {
            projector.projectTo2D(points[0][i], cP);

            for (int j = 0; j != rx - 1; j++) {
                projector.projectTo2D(points[j + 1][i], nP);
                graphics.drawLine(cP.x, cP.y, nP.x, nP.y);

                cP.x = nP.x;
                cP.y = nP.y;
            }
        }

        // Draws one polyline along y for each x column, in the same way.
        for (int i = 0; i != rx; i++) {
            projector.projectTo2D(points[i][0], cP);

            for (int j = 0; j != ry - 1; j++) {
                projector.projectTo2D(points[i][j + 1], nP);
                graphics.drawLine(cP.x, cP.y, nP.x, nP.y);

                cP.x = nP.x;
                cP.y = nP.y;
            }
        }
    }

    private void drawSurface(Graphics graphics) {
        Projector3D projector = (Projector3D) chart().projector();
        Environment3D environment = new Environment3D(projector);
        // fixed light direction
        environment.setLightDirection(new Vector3D(2.0, 0.0, -1.0));
        // Keeps the rectangles in the field so mapToSurfacePoint hit-tests the geometry of the
        // last paint.
        rectangles = buildRectangles();

        Graphics2DFallback.strategy.setComposite(graphics, style.getComposite());
        Graphics2DFallback.strategy.setStroke(graphics, style.getStroke());
        for (SurfaceRectangle cRect : rectangles) {
            cRect.draw(graphics, environment);
        }
        // Resets composite and stroke so later painting on the same graphics is not affected.
        Graphics2DFallback.strategy.setComposite(graphics, null);
        Graphics2DFallback.strategy.setStroke(graphics, null);
    }

    public Point3D mapToSurfacePoint(Point point) {
        Projector3D projector = (Projector3D) chart().projector();
        Environment3D environment = new Environment3D(projector);

        // Builds a line through the screen point, spanning depths -10 to 10.
        Point3D rp1 = projector.projectBackTo3D(point, -10.0);
        Point3D rp2 = projector.projectBackTo3D(point, 10.0);
        Line3D rLine = new Line3D(rp1, rp2);

        Point3D ip;
        // If the surface has not been painted yet, the rectangles are built here instead.
        if (rectangles == null) {
            rectangles = buildRectangles();
        }
        // Scans from the end because later rectangles are painted on top. The first hit is
        // therefore the visible one.
        for (int i = rectangles.length - 1; i >= 0; i--) {
            ip = rectangles[i].intersect(rLine);
            if (ip != null) {
                // Converts the hit point back from view space before returning it. The method
                // returns null when no rectangle is hit.
                projector.untransform(ip);
                return ip;
            }
        }
        return null;
    }

    private static class SurfaceCellColor extends ShadowedSurfaceColor {
        /**
         * This initializer runs after the ShadowedSurfaceColor constructor, so it reads hue and
         * brightness as that constructor set them. A saturation of 0 gives a grey of the same
         * brightness.
         */
        Color baseColor = Color.getHSBColor(hue, 0.0F, brightness);

        public void setBaseColor(Color color) {
            this.baseColor = color;
        }

        @Override
        public Color getColor(Environment3D environment, Vector3D rawNormal) {
            // Faces whose normal has a negative y get the flat base colour. All other faces get
            // the shaded colour.
            if (rawNormal.y < 0.0) {
                return baseColor;
            }
            return super.getColor(environment, rawNormal);
        }

        public SurfaceCellColor(Color color) {
            super(color, 0.65f);
        }
    }
    
    private final void initTag() {
        this.style.setTag(decode(""));
    }

    public SurfaceSeries(SurfaceChartDataModel model, AxisMapper zMapper) {
        super(model);
        // The tag is set first, and model and zMapper are assigned before updateMatrix, which
        // reads both. The default palette has 8 colours.
        initTag();
        this.model = model;
        this.zMapper = zMapper;
        updateMatrix();
        setFillPalette(ContourMap.createDefaultPalette(8));
    }

    public SurfaceSeries(NormalizedMatrix matrix) {
        // Wraps the matrix in a simple model and passes a NullAxisMapper as the z mapper.
        this(new SimpleSurfaceChartDataModel(matrix), new NullAxisMapper());
    }

    // XOR-decodes an obfuscated string literal with a five-value key cycle
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key sequence repeats every five characters, so the sixth character uses the same
            // key as the first.
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
