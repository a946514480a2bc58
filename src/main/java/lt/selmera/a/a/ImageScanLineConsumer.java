package lt.selmera.a.a;

/**
 * A consumer of scanlines produced by an
 * ImageScanLineGrabber.
 */

public
interface ImageScanLineConsumer
{
    void finish();
    void consumeLine(int[] line);
}
