/*
 * Keeps one working RGBBitmap per image. setDimensions rebuilds it and the setPixels calls fill
 * it, so setDimensions must come first. The producing flag is guarded by the consumer list's lock.
 * It makes production start only once for many consumers, and lets it start again after it stops.
 */
package lt.selmera.a;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Takes the frames of an ImageProducer into RGBBitmaps and hands each finished frame to its
 * consumers. Production starts with the first consumer and stops with the last one, or when
 * the producer has sent its last frame. A failed image is handed on as null.
 */
public class FrameGrabber implements ImageConsumer {

    protected final ImageProducer producer;
    private final Vector consumers = new Vector();
    private RGBBitmap bitmap;
    private boolean producing;

    public FrameGrabber(ImageProducer producer) {
        this.producer = producer;
    }

    public void addConsumer(FrameConsumer consumer) {
        boolean start;
        synchronized (consumers) {
            if (consumers.contains(consumer)) {
                return;
            }
            consumers.addElement(consumer);
            start = !producing;
            producing = true;
        }
        // The producer is called after the lock is released, so the lock is not held while the
        // producer runs.
        if (start) {
            producer.startProduction(this);
        }
    }

    public void removeConsumer(FrameConsumer consumer) {
        boolean stop;
        synchronized (consumers) {
            consumers.removeElement(consumer);
            // Production stops only when the last consumer leaves. Removing a consumer while
            // production is stopped does nothing more.
            stop = producing && consumers.isEmpty();
        }
        if (stop) {
            stopProduction();
        }
    }

    private void stopProduction() {
        synchronized (consumers) {
            producing = false;
        }
        producer.removeConsumer(this);
    }

    private void deliver(RGBBitmap frame) {
        FrameConsumer[] copy;
        synchronized (consumers) {
            // Delivering to a snapshot lets consumers add or remove themselves from setBitmap
            // without disturbing the loop.
            copy = new FrameConsumer[consumers.size()];
            consumers.copyInto(copy);
        }
        for (int i = 0; i < copy.length; i++) {
            copy[i].setBitmap(frame);
        }
    }

    public void setDimensions(int width, int height) {
        bitmap = new RGBBitmap(width, height);
    }

    /**
     * Each setPixels call brings its own ColorModel, so properties, the model and the hints are
     * not kept.
     */
    public void setProperties(Hashtable props) {
    }

    public void setColorModel(ColorModel model) {
    }

    public void setHints(int hintflags) {
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        bitmap.setPixelsFromBytes(x, y, w, h, model, pixels, off, scansize);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        bitmap.setPixels(x, y, w, h, model, pixels, off, scansize);
    }

    public void imageComplete(int status) {
        switch (status) {
            case SINGLEFRAMEDONE:
                deliver(new RGBBitmap(bitmap));
                break;
            case STATICIMAGEDONE:
                // A static image stops production before it is delivered. The list still holds its
                // consumers, and adding a new consumer later starts production again.
                stopProduction();
                deliver(new RGBBitmap(bitmap));
                break;
            default:
                stopProduction();
                deliver(null);
        }
    }
}
