package lt.selmera.a;

/**
 * Delivers frames to the consumers that ask for them.
 */
public interface FrameProducer {

    /** Delivers the current frame, now or when it is ready. */
    void deliverTo(FrameConsumer consumer);

    /** Tells the producer the consumer wants no more frames. */
    void unregister(FrameConsumer consumer);
}
