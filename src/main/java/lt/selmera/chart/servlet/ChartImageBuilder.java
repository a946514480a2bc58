/*
 * Renders a chart View into an off-screen Image of a fixed size and acts as the chart's
 * ViewContainer, so the chart draws without any on-screen component. The constructor registers the
 * builder as the chart's container. setSize and setInsets drop the cached image. The next
 * ensureImage call then lays the chart out inside the insets and allocates a fresh image. render
 * fills the background, validates and renders the chart, and leaves the result for getImage.
 */
package lt.selmera.chart.servlet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import lt.selmera.chart.AbstractChartObject;
import lt.selmera.chart.HotSpotMap;
import lt.selmera.chart.NullHotSpotMap;
import lt.selmera.chart.View;
import lt.selmera.chart.ViewContainer;

public class ChartImageBuilder implements ViewContainer {

    /**
     * Chosen once when the class loads, by comparing a system property with a threshold string: at
     * or above it the BufferedImage path is used, otherwise the Frame-backed AWT path.
     */
    private static final ImageFactory imageFactory =
            System.getProperty(decrypt("")).compareTo(decrypt("")) >= 0
                    ? new BufferedImageFactory() :
            new AWTImageFactory();

    protected View chart;
    protected Dimension size = new Dimension(100, 100);
    protected Color background;
    protected Insets insets = new Insets(5, 5, 5, 5);
    /**
     * Starts as the shared NullHotSpotMap instance until setHotSpotMap replaces it.
     */
    protected HotSpotMap hotSpotMap = NullHotSpotMap.instance;
    protected Image image;
    /**
     * Static, so one value is shared by every builder and is also read by ImageMap and
     * ImageMapLink; render inverts it only while AbstractChartObject.chartFlag is set.
     */
    public static boolean renderFlag;

    public void setBackground(Color value) {
        background = value;
    }

    public Color getBackground() {
        return background;
    }

    public void setInsets(Insets value) {
        insets = value;
        // Clearing the image makes ensureImage redo the chart bounds and allocate a new image of
        // the current size.
        image = null;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setSize(Dimension value) {
        size = value;
        image = null;
    }

    /**
     * Synchronized so two callers cannot both see a null image and lay out twice. With the default
     * 100x100 size and 5-pixel insets the chart gets bounds (5, 5, 90, 90); with 400x300 it gets
     * (5, 5, 390, 290).
     */
    private synchronized void ensureImage() {
        if (image == null) {
            chart.setBounds(new Rectangle(
                    insets.left,
                    insets.top,
                    size.width - insets.right - insets.left,
                    size.height - insets.bottom - insets.top
            ));
            image = imageFactory.createImage(size.width, size.height);
        }
    }

    /**
     * No real component exists; the chart lives only in the off-screen image.
     */
    public Component getComponent() {
        return null;
    }

    /**
     * May allocate the image as a side effect; each call returns a new Graphics context that the
     * caller should dispose.
     */
    public Graphics getUpdateGraphics() {
        ensureImage();
        return image.getGraphics();
    }

    public synchronized void render() {
        boolean r = renderFlag;
        ensureImage();
        Graphics g = image.getGraphics();
        g.setColor(background);
        // The fill covers the whole image, insets included, so the margin shows the background
        // colour.
        g.fillRect(0, 0, size.width, size.height);
        chart.validate(g);
        chart.render(g);
        // Only the Graphics is released; the image stays cached for getImage and later renders.
        g.dispose();
        if (AbstractChartObject.chartFlag) {
            renderFlag = !r;
        }
    }

    /**
     * Null until render or getUpdateGraphics has run, and again after setSize or setInsets.
     */
    public Image getImage() {
        return image;
    }

    public HotSpotMap getHotSpotMap() {
        return hotSpotMap;
    }

    public void setHotSpotMap(HotSpotMap value) {
        hotSpotMap = value;
    }

    /**
     * Repaint, revalidate and the listener methods do nothing, because an off-screen image gets no
     * events and is redrawn only by render.
     */
    public void repaint(Rectangle r) {
    }

    public void revalidate() {
    }

    public void addMouseListener(MouseListener listener) {
    }

    public void removeMouseListener(MouseListener listener) {
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
    }

    public ChartImageBuilder(View chart) {
        background = Color.white;
        this.chart = chart;
        // Links the chart back to this builder before any size or render call.
        chart.setContainer(this);
    }

    private interface ImageFactory {
        abstract public Image createImage(int width, int height);
    }

    private static final class AWTImageFactory implements ImageFactory {
        /**
         * The nested class, and so this Frame, is initialised only if this factory was selected;
         * addNotify gives the frame a native peer so createImage can return an image.
         */
        private static final Component frame = new Frame();

        static {
            frame.addNotify();
        }

        public Image createImage(int width, int height) {
            Image r = frame.createImage(width, height);
            if (r == null) {
                throw new RuntimeException(decrypt(""));
            }
            return r;
        }

        /**
         * XORs each character with one of five keys picked by its index modulo 5, so applying it
         * twice restores the input.
         */
        private static String decrypt(String encoded) {
            char encrypted[] = encoded.toCharArray();
            int length = encrypted.length;
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 91;
                        break;
                }
                encrypted[i] = (char) (encrypted[i] ^ key);
                i++;
            } while (i < length);
            return new String(encrypted);
        }
    }

    private static final class BufferedImageFactory implements ImageFactory {
        public Image createImage(int width, int height) {
            // A three-byte BGR image has no alpha channel, so every pixel is opaque after the
            // background fill.
            return new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR
            );
        }
    }

    private static String decrypt(String encoded) {
        char encrypted[] = encoded.toCharArray();
        int length = encrypted.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 32;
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
