/*
 * Produces one frame from an ImageProducer on first use and hands it to consumers through the
 * inherited delivery path. grabFrame registers a private consumer with a FrameGrabber and blocks
 * until a frame arrives. deliverTo stores that frame in the inherited bitmap, so later calls reuse
 * it instead of grabbing again.
 */
package lt.selmera.a;

import java.awt.image.ImageProducer;

/**
     A frame producer that wraps an ImageProducer and grabs
     a single frame from it on first use.

*/

public
class SingleFrameGrabber
    extends SimpleFrameProducer
{
    public static
        RGBBitmap grabFrame(
            ImageProducer producer)
            throws InterruptedException
    {
        FrameGrabber grabber =
            new FrameGrabber(producer);
        SimpleFrameConsumer consumer = new SimpleFrameConsumer();
        grabber.addConsumer(consumer);
        try {
            // Blocks until setBitmap runs. The finally block unregisters the consumer even if the
            // wait is interrupted.
            return consumer.awaitBitmap();
        } finally {
            grabber.removeConsumer(consumer);
        }
    }
    
    public void deliverTo(
        FrameConsumer consumer)
    {
        try {
            if (bitmap == null) {
                bitmap = grabFrame(producer);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on, so super.deliverTo still runs, with
            // bitmap left null if no frame was grabbed.
            Thread.currentThread().interrupt();
        }
        super.deliverTo(consumer);
    }
    
    public
        SingleFrameGrabber(
            ImageProducer producer)
    {
        super(null);
        this.producer = producer;
    }
    
    protected ImageProducer producer;

    // Consumer that waits for a single delivered frame.
    private static class SimpleFrameConsumer
        implements FrameConsumer
    {
        public synchronized void setBitmap(RGBBitmap frame)
        {
            bitmap = frame;
            delivered = true;
            this.notify();
        }
        
        public synchronized
            RGBBitmap
                awaitBitmap()
                throws InterruptedException
        {
            // Loops on the delivered flag rather than a null check, so a null frame still ends the
            // wait and spurious wakeups are ignored.
            while (!this.delivered) {
                this.wait();
            }
            return this.bitmap;
        }
        
        RGBBitmap bitmap = null;
        boolean delivered = false;
        SimpleFrameConsumer() {}
    }
}
