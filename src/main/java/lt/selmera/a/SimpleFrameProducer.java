/*
 * FrameProducer that holds one fixed bitmap and hands it straight back through setBitmap on every
 * delivery request.
 */
package lt.selmera.a;

public class SimpleFrameProducer implements FrameProducer {

    protected RGBBitmap bitmap;

    public void deliverTo(FrameConsumer consumer) {
        consumer.setBitmap(bitmap);
    }

    public void unregister(FrameConsumer consumer) {
        // nothing to do
    }

    public SimpleFrameProducer(RGBBitmap bitmap) {
        this.bitmap = bitmap;
    }
}
