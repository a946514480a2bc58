package lt.selmera.a;

/**
 * Takes the frames that a {@link FrameProducer} delivers.
 */
public interface FrameConsumer {

    /**
     * Gets null when the image failed, as FrameGrabber delivers it.
     */
    void setBitmap(RGBBitmap bitmap);
}
