/*
 * Bridges a frame source to AWT image consumers: a FrameProducer pushes an RGBBitmap into
 * setBitmap, which replays it to every registered ImageConsumer. The first time a consumer is
 * started it receives dimensions, color model and hints, and each start then sends the whole pixel
 * array followed by an imageComplete status. The consumers vector is the lock for both
 * registration lists, and startedConsumers records who already got that header. Without keepAlive
 * a consumer is served once and then removed; with keepAlive it stays registered for later frames.
 * When the last consumer leaves, the producer is unregistered.
 */
package lt.selmera.a;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

public class FramedImageProducer implements ImageProducer, FrameConsumer {

    /**
     * 24-bit layout with red in bits 16-23, green in 8-15 and blue in 0-7, and no alpha.
     */
    public static final ColorModel rgbModel =
            new DirectColorModel(24, 0xff0000, 0xff00, 0xff);

    /**
     * Same layout plus alpha in the top byte; this is the default color model used for
     * setColorModel and setPixels.
     */
    public static final ColorModel argbModel =
            new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0xff000000);

    FrameProducer producer;

    RGBBitmap bitmap;
    ColorModel colorModel = argbModel;

    boolean keepAlive;

    /**
     * Registered consumers; startedConsumers is the subset that already received dimensions, model
     * and hints, and both are read and changed only while holding this vector's lock.
     */
    Vector consumers = new Vector();
    Vector startedConsumers = new Vector();


    /**
     * The list is copied under the lock and walked outside it, because startConsumer may call
     * removeConsumer and change the vector during the loop.
     */
    public void setBitmap(RGBBitmap bitmap) {
        this.bitmap = bitmap;

        // deliver the new bitmap to every registered consumer
        ImageConsumer[] consumersCopy;
        synchronized (consumers) {
            consumersCopy = new ImageConsumer[consumers.size()];
            consumers.copyInto(consumersCopy);
        }
        for (int i = consumersCopy.length - 1; i >= 0; i--) {
            startConsumer(consumersCopy[i]);
        }
    }

    protected void startConsumer(ImageConsumer consumer) {
        try {
            // inform the consumer about the dimensions of the image and the
            // color model being used
            boolean starting;
            synchronized (consumers) {
                // The check and the insert happen in one locked step, so each consumer gets its
                // header at most once even if two threads start it together.
                if (starting = !startedConsumers.contains(consumer)) {
                    startedConsumers.addElement(consumer);
                }
            }
            if (starting) {
                // Membership is rechecked before every callback, so a consumer removed in the
                // meantime gets no further calls.
                if (isConsumer(consumer)) {
                    consumer.setDimensions(bitmap.getWidth(), bitmap.getHeight());
                }
                if (isConsumer(consumer)) {
                    consumer.setColorModel(colorModel);
                }
                if (isConsumer(consumer)) {
                    // SINGLEFRAME is advertised only when no further frames will follow, that is
                    // when keepAlive is false.
                    consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES |
                            ImageConsumer.SINGLEPASS | (keepAlive ? 0 : ImageConsumer.SINGLEFRAME));
                }
            }
            // inform the consumer about the contents of the image
            if (isConsumer(consumer)) {
                sendPixels(consumer);
                // let the consumer know we are done for now
                consumer.imageComplete(keepAlive ? ImageConsumer.SINGLEFRAMEDONE : ImageConsumer.STATICIMAGEDONE);
            }
            // remove the consumer from the list as due to the fact we processed this
            // request but we were not set to keep alive, we need to force flag the
            // consumer that we finished
            if (isConsumer(consumer) && !keepAlive) {
                // A one-shot consumer is dropped after its delivery; removeConsumer also clears
                // its started mark and may unregister the producer.
                consumer.imageComplete(ImageConsumer.IMAGEERROR);
                removeConsumer(consumer);
            }
        } catch (Exception e) {
            // Any exception, such as from a consumer callback or a bitmap that is still null, is
            // printed to stderr and reported as IMAGEERROR, and the consumer remains registered.
            System.err.println(decode("") + e);
            if (isConsumer(consumer)) {
                consumer.imageComplete(ImageConsumer.IMAGEERROR);
            }
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
    }

    public boolean isConsumer(ImageConsumer consumer) {
        synchronized (consumers) {
            return consumers.contains(consumer);
        }
    }

    /**
     * A duplicate registration returns at once. If a bitmap is already held, the consumer is
     * served right away and, without keepAlive, nothing more is asked of the producer.
     */
    public void addConsumer(ImageConsumer consumer) {
        synchronized (consumers) {
            if (!consumers.contains(consumer)) {
                consumers.addElement(consumer);

            } else {
                return;
            }
        }
        if (bitmap != null) {
            startConsumer(consumer);

            if (!keepAlive) {
                return;
            }
        }
        // Asks the producer for a frame; it answers through setBitmap, which starts every
        // registered consumer, this one included.
        producer.deliverTo(this);
    }

    /**
     * Runs under the consumers lock, so producer.unregister is called while it is held. With
     * keepAlive, dropping the bitmap makes the next addConsumer wait for a fresh frame from the
     * producer.
     */
    public void removeConsumer(ImageConsumer consumer) {
        synchronized (consumers) {
            startedConsumers.removeElement(consumer);
            consumers.removeElement(consumer);

            if (consumers.size() == 0) {
                producer.unregister(this);

                if (keepAlive) {
                    bitmap = null;
                }
            }
        }
    }

    public void startProduction(ImageConsumer consumer) {
        addConsumer(consumer);
    }

    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        // pixels are always sent in top-down left-right order
    }

    private void sendPixels(ImageConsumer consumer) {
        if (isConsumer(consumer)) {
            consumer.setPixels(0, 0, bitmap.getWidth(), bitmap.getHeight(), colorModel, bitmap.getPixels(), 0, bitmap.getWidth());
        }
    }

    /**
     * The start offset is region.y * width + region.x with a scan size of the full width; for a
     * bitmap 100 wide and a region at (10, 5) that is offset 510.
     */
    private void sendRegion(ImageConsumer consumer, Rectangle region) {
        if (isConsumer(consumer)) {
            consumer.setPixels(region.x, region.y, region.width, region.height, colorModel, bitmap.getPixels(), region.y * bitmap.getWidth() + region.x, bitmap.getWidth());
        }
    }


    public FramedImageProducer(boolean keepAlive, FrameProducer producer) {
        this.producer = producer;
        this.keepAlive = keepAlive;
    }

    public FramedImageProducer(FrameProducer producer) {
        this(false, producer);
    }

    /**
     * Wraps a fixed bitmap in a producer that hands the same image back on each request.
     */
    public FramedImageProducer(RGBBitmap bitmap) {
        this(false, new SimpleFrameProducer(bitmap));
    }

    // XOR-decodes a stored string literal with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
