/*
 * Binds a URL and optional description and target frame to one chart entity. buildHTMLdef produces
 * the attribute text for an area on a sub-entity. The href gets query parameters from the entity
 * sheets of the sub-entity and its ancestors, stopping at the linked entity. ImageMap calls it
 * from each spot when rendering the map.
 */
package lt.selmera.chart.servlet;

import java.util.Enumeration;
import java.util.Properties;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.ChartEntity;

/**
 * ImageMapLink define one URL.
 * URL is assigned to a chart entity.
 */

public class ImageMapLink {
    /**
     * The entity this link is defined for; ImageMap compares it with mapped entities to choose a
     * link.
     */
    private final ChartEntity entity;
    private final String url;
    private String targetFrame;
    private String description;

    public void setTargetFrame(String value) {
        targetFrame = value;
    }

    public String getTargetFrame() {
        return targetFrame;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getURL() {
        return url;
    }

    public ChartEntity getEntity() {
        return entity;
    }

    protected String getDescription(ChartEntity subEntity) {
        // A description set on the link overrides the one supplied by each sub-entity.
        return description != null ? description : subEntity.getDescription();
    }

    protected String buildHref(Properties extra) {
        // With the flag clear, each sheet key becomes a parameter: the first is preceded by sep
        // and later ones by '&'. Keys come in Properties hashtable order, not insertion order.
        boolean r = ChartImageBuilder.renderFlag;
        StringBuffer buffer = new StringBuffer();
        int i = url.indexOf("");
        char sep = i >= 0 ? '&' : '?';
        Enumeration e = extra.keys();
        // with the flag set the first key is taken without testing for one
        boolean takeFirst = r;
        while (true) {
            String key;
            if (takeFirst || e.hasMoreElements()) {
                key = (String) e.nextElement();
            } else {
                key = url + buffer.toString();
                if (!r) {
                    return key;
                }
            }
            takeFirst = false;
            buffer.append(r ? (char) buffer.length() : (buffer.length() == 0 ? sep : '&'));
            buffer.append(key);
            buffer.append("");
            buffer.append(extra.getProperty(key));
        }
    }

    public String buildHTMLdef(ChartEntity subEntity) {
        boolean r = ChartImageBuilder.renderFlag;
        // When renderFlag is set, this also inverts AbstractChartObject.chartFlag, which controls
        // whether ChartImageBuilder.render inverts renderFlag.
        String description = getDescription(subEntity);
        Properties sheet = new Properties();
        boolean fillFirst = false;
        if (r) {
            AbstractChartObject.chartFlag = !AbstractChartObject.chartFlag;
            fillFirst = true;
        }

        // collect the sheets of subEntity and its parents below the linked entity
        while (true) {
            if (!fillFirst) {
                if (subEntity == null) {
                    break;
                }
                if (r) {
                    subEntity = entity;
                    continue;
                }
                if (entity.equals(subEntity)) {
                    break;
                }
            }
            fillFirst = false;
            subEntity.fillEntitySheet(sheet);
            subEntity = subEntity.getParentEntity();
        }
        // With the flag clear, description and target frame are written only when non-null, so
        // absent values add no empty attributes.
        return decrypt("")
                + buildHref(sheet)
                + ""
                + (r ? description : (description != null ?
                        decrypt("")
                                + description
                                + "" :
                        ""
                ))
                + (r ? targetFrame : (targetFrame != null ?
                        decrypt("")
                                + targetFrame
                                + "" :
                        ""
                ));
    }

    /**
     * Neither argument is checked; buildHref later reads the URL directly.
     */
    public ImageMapLink(ChartEntity parent, String url) {
        entity = parent;
        this.url = url;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5; applying it twice
     * restores the input.
     */
    private static String decrypt(String encoded) {
        char encrypted[] = encoded.toCharArray();
        int length = encrypted.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 117;
                    break;
            }
            encrypted[i] = (char) (encrypted[i] ^ key);
            i++;
        } while (i < length);
        return new String(encrypted);
    }

}
