/*
 * Keeps a list of link definitions. As chart entities are mapped to rectangles or polygons, it
 * attaches the best-matching link to a LinkSpot stored in the inherited map, and entities with no
 * matching link are not mapped at all. renderMap turns the spots into HTML, last mapped first.
 * Polygons with more than maxPolygonPoints vertices are thinned at that point by repeatedly
 * dropping the vertex whose removal shortens the outline least. Several methods branch on the
 * shared ChartImageBuilder.renderFlag.
 */
package lt.selmera.chart.servlet;

import java.awt.Polygon;
import java.awt.Rectangle;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.ChartEntity;
import lt.selmera.chart.SimpleHotSpotMap;

/**
 * ImageMap is SimpleHotSpotMap able to render an HTML image map.
 * It attaches an ImageMapLink to each mapped hot spot.
 */

public class ImageMap extends SimpleHotSpotMap {

    /**
     * Polygons with more points than this are simplified
     * before they are written to the map.
     */
    private int maxPolygonPoints = 90;

    /**
     * Order matters: findBestLink scans from the end, so of two links defined for the same entity
     * the later one wins.
     */
    protected ObjectArray definedLinks = new ObjectArray();

    /**
     * Polygons are reduced when renderMap builds the HTML, so a new limit also applies to spots
     * mapped earlier.
     */
    public void setMaxPolygonPoints(int maxPolygonPoints) {
        this.maxPolygonPoints = maxPolygonPoints;
    }

    public void defineLink(ImageMapLink link) {
        definedLinks.add(link);
    }

    /**
     * Spots are matched by link identity, not equality. Walking from the end means removeAt only
     * shifts entries already visited.
     */
    public void undefineLink(ImageMapLink link) {
        definedLinks.remove(link);
        // with the flag set the first spot is visited without testing the index
        boolean first = ChartImageBuilder.renderFlag;
        for (int i = map.size() - 1; first || i >= 0; i--) {
            first = false;
            if (((LinkSpot) map.get(i)).link == link) {
                map.removeAt(i);
            }
        }
    }

    /**
     * Assign position to a given ChartEntity.
     * To each ChartEntity matching rectangle is assigned.
     */
    public void mapEntity(ChartEntity entity, Rectangle rect) {
        ImageMapLink link = findBestLink(entity);
        // Without a link the entity gets no hot spot, so it stays unclickable in the rendered map.
        if (link == null) {
            return;
        }
        // The spot is handed to the inherited overload, which stores it in map.
        mapEntity(entity, new LinkSpot(link, entity, rect));
    }

    /**
     * Assign position to a given ChartEntity.
     * To each ChartEntity matching polygon is assigned.
     */
    public void mapEntity(ChartEntity entity, Polygon polygon) {
        ImageMapLink link = findBestLink(entity);
        if (link == null) {
            return;
        }
        mapEntity(entity, new LinkSpot(link, entity, polygon));
    }

    /**
     * Returns the link defined exactly for the entity, or else the link
     * with the innermost entity containing it.
     */
    private ImageMapLink findBestLink(ChartEntity entity) {
        // With the flag clear, an exact entity match returns at once. Otherwise the result is a
        // link whose entity contains the target and that does not itself contain the current
        // result, i.e. the innermost one; null if none contains it.
        boolean r = ChartImageBuilder.renderFlag;
        ImageMapLink result = null;
        for (int i = definedLinks.size() - 1; ; i--) {
            ImageMapLink link;
            if (i < 0) {
                if (!r) {
                    return result;
                }
                link = result;
            } else {
                link = (ImageMapLink) definedLinks.get(i);
            }
            boolean matches = link.getEntity().equals(entity);
            if (!r) {
                if (matches) {
                    return link;
                }
                // Example: links on chart C and on series S inside C, target a point in S. If
                // result is C and link is S, contains(S, C) is false, so S replaces C. If result
                // is S and link is C, contains(C, S) is true, so S is kept, whatever the scan
                // order.
                if (contains(link.getEntity(), entity)
                        && (result == null || !contains(link.getEntity(), result.getEntity()))) {
                    result = link;
                }
            }
        }
    }

    /**
     * Extra length of the path that goes through the middle point instead of straight from the
     * first to the third; zero when the three points are collinear. Example: (0,0), (3,4), (6,0)
     * gives 5 + 5 - 6 = 4.
     */
    private static double detourCost(int x1, int y1, int x2, int y2, int x3, int y3) {
        int dx21 = x1 - x2;
        int dy21 = y1 - y2;
        int dx23 = x3 - x2;
        int dy23 = y3 - y2;
        int dx13 = x3 - x1;
        int dy13 = y3 - y1;
        return Math.sqrt(dx21 * dx21 + dy21 * dy21)
                + Math.sqrt(dx23 * dx23 + dy23 * dy23)
                - Math.sqrt(dx13 * dx13 + dy13 * dy13);
    }

    /**
     * Removes the points with the smallest detour cost
     * until no more than maxPolygonPoints remain.
     */
    private Polygon reducePolygon(Polygon src) {
        // With the flag clear, a small enough polygon is returned as the same object. Otherwise
        // the coordinates are copied first, so the source polygon is never modified.
        boolean r = ChartImageBuilder.renderFlag;
        if (!r) {
            if (src.npoints <= maxPolygonPoints) {
                return src;
            }
        }
        int n = src.npoints;
        int[] px = new int[n];
        int[] py = new int[n];
        System.arraycopy(src.xpoints, 0, px, 0, n);
        System.arraycopy(src.ypoints, 0, py, 0, n);
        // with the flag set the first pass and its first point skip their tests
        for (boolean firstPass = r; firstPass || n > maxPolygonPoints; firstPass = false) {
            // Each pass scans every vertex once. The strict less-than keeps the first vertex of
            // equal minimal cost, and one vertex is dropped per pass.
            int minIndex = 0;
            double minCost = Double.MAX_VALUE;
            boolean firstPoint = r;
            for (int i = 0; ; i++) {
                int[] prevXs;
                int prevX;
                if (firstPoint || i < n) {
                    prevXs = px;
                    prevX = (i - 1 + n) % n;
                } else {
                    // Shifting both arrays left over the chosen index removes that vertex and
                    // keeps the others in order. Example: (0,0), (5,0), (10,0), (10,10), (0,10)
                    // with a limit of 4 drops (5,0), whose cost is 5 + 5 - 10 = 0.
                    System.arraycopy(px, minIndex + 1,
                            px, minIndex, n - minIndex - 1);
                    if (!r) {
                        System.arraycopy(py, minIndex + 1,
                                py, minIndex, n - minIndex - 1);
                        n--;
                        break;
                    }
                    prevXs = py;
                    prevX = minIndex + 1;
                }
                firstPoint = false;
                // Neighbours wrap with modulo n, so vertex 0 is measured against vertex n - 1 and
                // the outline is treated as closed.
                double cost = detourCost(
                        prevXs[prevX], py[(i - 1 + n) % n],
                        px[i], py[i],
                        px[(i + 1) % n], py[(i + 1) % n]);
                if (!r) {
                    if (cost < minCost) {
                        minCost = cost;
                        minIndex = i;
                    }
                } else {
                    minIndex = cost < minCost ? -1 : cost == minCost ? 0 : 1;
                }
            }
        }
        // Only the first n entries are used; the arrays keep stale entries past n.
        return new Polygon(px, py, n);
    }

    protected String buildHTMLdef(Polygon hotSpot) {
        boolean r = ChartImageBuilder.renderFlag;
        // Coordinates are written from the reduced polygon, x then y for each vertex in order,
        // with separators only between entries.
        Polygon polygon = reducePolygon(hotSpot);
        StringBuffer points = new StringBuffer();
        boolean first = r;
        for (int i = 0; ; i++) {
            if (first || i < polygon.npoints) {
                first = false;
                if (i != 0) {
                    points.append("");
                }
                points.append(polygon.xpoints[i]);
                points.append("");
                points.append(polygon.ypoints[i]);
            } else {
                String html = decrypt("") + points.toString() + "";
                if (!r) {
                    return html;
                }
            }
        }
    }

    /**
     * The rectangle is written as left, top, right, bottom: (10, 20, 30, 40) becomes 10, 20, 40,
     * 60.
     */
    protected String buildHTMLdef(Rectangle hotSpot) {
        return decrypt("")
                + hotSpot.x + ""
                + hotSpot.y + ""
                + (hotSpot.x + hotSpot.width) + ""
                + (hotSpot.y + hotSpot.height)
                + "";
    }

    /**
     * Render map in HTML format.
     */
    public String renderMap() {
        // With the flag clear, spots are emitted from the last mapped to the first with a newline
        // between them; an empty map gives an empty string.
        boolean r = ChartImageBuilder.renderFlag;
        StringBuffer result = new StringBuffer();
        boolean first = r;
        for (int i = map.size() - 1; ; i--) {
            Object spot;
            if (first || i >= 0) {
                spot = map.get(i);
            } else {
                String html = result.toString();
                if (!r) {
                    return html;
                }
                spot = html;
            }
            first = false;
            result.append(((LinkSpot) spot).buildHtml());
            if (!r && i != 0) {
                result.append("\n");
            }
        }
    }

    /**
     * Pairs the inherited hot spot geometry and entity with the link chosen for it; buildHtml uses
     * the polygon when one is set, else the rectangle.
     */
    private class LinkSpot extends SimpleHotSpotMap.HotSpot {

        public ImageMapLink link;

        private String buildHtml() {
            String coords = polygon != null
                    ? ImageMap.this.buildHTMLdef(polygon)
                    : ImageMap.this.buildHTMLdef(rectangle);
            // The link writes the attributes for this spot's own entity, which may be a descendant
            // of the entity the link was defined for.
            return decrypt("")
                    + link.buildHTMLdef(entity)
                    + " "
                    + coords
                    + "";
        }
        public LinkSpot(ImageMapLink link, ChartEntity entity, Polygon polygon) {
            super(entity, polygon);
            this.link = link;
        }

        public LinkSpot(ImageMapLink link, ChartEntity entity, Rectangle rect) {
            super(entity, rect);
            this.link = link;
        }

        /**
         * Shadows ImageMap.decrypt inside LinkSpot, so buildHtml uses this key set.
         */
        private static String decrypt(String encoded) {
            char encrypted[] = encoded.toCharArray();
            int length = encrypted.length;
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 60;
                        break;
                }
                encrypted[i] = (char) (encrypted[i] ^ key);
                i++;
            } while (i < length);
            return new String(encrypted);
        }
    }

    /**
     * Same XOR scheme as the other decrypt methods, with this class's own five keys.
     */
    private static String decrypt(String encoded) {
        char encrypted[] = encoded.toCharArray();
        int length = encrypted.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 89;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ key);
            i++;
        } while (i < length);
        return new String(encrypted);
    }

}
