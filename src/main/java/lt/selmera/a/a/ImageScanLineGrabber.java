package lt.selmera.a.a;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

import lt.selmera.b.DefaultListenerList;

/**
    Acts as an ImageConsumer producing scanline arrays
    for all of the rows in the image.
    
    The scanline arrays are created as int[] containing
    32-bit ARGB values.

*/

public
class ImageScanLineGrabber
    implements ImageConsumer
{
    /** Causes the grabber to install itself as a consumer
        on the src to steal scanlines. */
    public void startProduction()
    {
        if (! started) {
            started = true;
            source.startProduction(this);
        }
    }
    
    /** Causes the grabber to remove itself as a consumer
        on the src to stop stealing scanlines. */
    public void stopProduction()
    {
        if (started) {
            started = false;
            source.removeConsumer(this);
        }
    }
    
    /** Sets the image producer source for this consumer to use */
    public void setSource(ImageProducer source)
    {
        this.source = source;
    }
    
    /** Registers an ImageScanLineConsumer to receive scanlines
        produced by this Grabber */
    public void addConsumer(ImageScanLineConsumer consumer)
    {
        consumers.add(consumer);
    }
    
    /** Unregisters an ImageScanLineConsumer from
        receiving scanlines from this Grabber */
    public void removeConsumer(ImageScanLineConsumer consumer)
    {
        consumers.remove(consumer);
    }
    
    /** from ImageConsumer: called with the dimensions
        of the source image. */
    public void setDimensions(int width, int height)
    {
        this.width = width;
        buffer = new int[width];
    }
    
    /** from ImageConsumer: the ColorModel is ignored, the one
        passed with the pixels is used. */
    public void setColorModel(ColorModel model) {}
    
    /// Called to set various image properties.
    public void setProperties(Hashtable properties) {}
    
    /// Called to convey delivery hints for optimization.
    public void setHints(int hints) {}
    
    /// Called to deliver image data in random order.
    public void setPixels(
        int x, int y,
        int w, int h,
        ColorModel model,
        int[] pixels, int offset, int scansize)
    {
        int i, j, k, col;
        for (i = 0, k = offset, col = x; i < h; i++) {
            for (j = 0; j < w; j++) {
                buffer[col++] =
                    model.getRGB(pixels[k++]);

                // A full row has been collected.
                if (col == width) {
                    dispatchLine(buffer);
                }
            }
            k += scansize - w;
            col = x;
        }
    }
    
    /// Called to deliver byte-image data in random order.
    public void setPixels(
        int x, int y,
        int w, int h,
        ColorModel model,
        byte[] pixels, int offset, int scansize)
    {
        int i, j, k, col;
        for (i = 0, k = offset, col = x; i < h; i++) {
            for (j = 0; j < w; j++) {
                buffer[col++] =
                    model.getRGB(pixels[k++] & 0xFF);
                   
                if (col == width) {
                    dispatchLine(buffer);
                }
            }
            k += scansize - w;
            col = x;
        }
    }
    
    /// Called when image production is complete.
    public void imageComplete(int status) {
        switch (status) {
        case IMAGEERROR:
        case IMAGEABORTED:
            stopProduction();
            return;
        case SINGLEFRAMEDONE:
        case STATICIMAGEDONE:
            stopProduction();
            dispatchComplete();
            break;
        }
    }
    
    private void dispatchLine(int[] line) {
        ImageScanLineConsumer[] scanLineConsumers = (ImageScanLineConsumer[]) consumers.getListeners();
        for (int i = 0; i < scanLineConsumers.length; i++) {
            scanLineConsumers[i].consumeLine(line);
        }
    }
    
    private void dispatchComplete() {
        ImageScanLineConsumer[] scanLineConsumers = (ImageScanLineConsumer[]) consumers.getListeners();
        for (int i = 0; i < scanLineConsumers.length; i++) {
            scanLineConsumers[i].finish();
        }
    }
    
    
    
    private ImageProducer source;
    private boolean started = false;
    int width;
    int[] buffer;
    private final DefaultListenerList consumers =
        new DefaultListenerList(
            new ImageScanLineConsumer[0]);
}
