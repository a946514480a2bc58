package lt.selmera.a;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lt.selmera.a.a.ImageScanLineConsumer;
import lt.selmera.a.a.ImageScanLineGrabber;

import org.junit.Test;

public class BitmapTest {

    @Test
    public void framedImageProducerMakesAnImageThatGrabsBackToTheSamePixels() throws Exception {
        RGBBitmap bitmap = new RGBBitmap(3, 2);
        bitmap.setPixelArgb(1, 1, 0xff123456);
        bitmap.setArgb(2, 0, 255, 300, -5, 7);
        Image image = Toolkit.getDefaultToolkit().createImage(new FramedImageProducer(bitmap));

        RGBBitmap back = SingleFrameGrabber.grabFrame(image.getSource());
        assertEquals(3, back.getWidth());
        assertEquals(0xff123456, back.getPixel(1, 1));
        assertEquals(0xffff0007, back.getPixel(2, 0));

        SingleFrameGrabber lazy = new SingleFrameGrabber(new MemoryImageSource(2, 1, new int[] {0xff000001, 0xff000002}, 0, 2));
        RGBBitmap[] delivered = new RGBBitmap[1];
        lazy.deliverTo(b -> delivered[0] = b);
        assertEquals(0xff000002, delivered[0].getPixel(1, 0));
    }

    @Test(timeout = 5000)
    public void grabberHandsOnNullWhenTheImageFails() throws Exception {
        ImageProducer failing = new MemoryImageSource(1, 1, new int[1], 0, 1) {
            public void startProduction(final ImageConsumer ic) {
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    ic.imageComplete(ImageConsumer.IMAGEERROR);
                }).start();
            }
        };
        assertNull(SingleFrameGrabber.grabFrame(failing));
    }

    @Test
    public void scanLineGrabberHandsOnEveryRowOfARectangleAtItsColumn() {
        ImageScanLineGrabber grabber = new ImageScanLineGrabber();
        List<String> lines = new ArrayList<String>();
        grabber.addConsumer(new ImageScanLineConsumer() {
            public void consumeLine(int[] line) { lines.add(Arrays.toString(line)); }
            public void finish() { }
        });
        grabber.setDimensions(3, 2);
        IndexColorModel gray = new IndexColorModel(8, 8, new byte[] {0, 1, 2, 3, 4, 5, 6, 7}, new byte[8], new byte[8]);
        grabber.setPixels(0, 0, 1, 1, ColorModel.getRGBdefault(), new int[] {1}, 0, 1);
        grabber.setPixels(1, 0, 2, 2, ColorModel.getRGBdefault(), new int[] {2, 3, 5, 6}, 0, 2);
        grabber.setPixels(1, 0, 2, 2, gray, new byte[] {2, 3, 5, 6}, 0, 2);
        assertEquals(List.of("[1, 2, 3]", "[1, 5, 6]", "[1, -16646144, -16580608]", "[1, -16449536, -16384000]"), lines);
    }

    @Test
    public void bitmapsAreCopiedAndSplitIntoMasks() {
        RGBBitmap bitmap = new RGBBitmap(2, 2);
        bitmap.setArgb(0, 0, 10, 20, 30, 40);
        RGBBitmap copy = new RGBBitmap(bitmap);
        bitmap.setRgb(0, 0, 0, 0, 0);
        assertEquals(20, copy.getRed(0, 0));
        MaskBitmap alpha = copy.extractAlphaMask();
        assertEquals(10, alpha.getPixel(0, 0));
        MaskOperations.fill(alpha, 200);
        RGBBitmap combined = MaskOperations.combineArgb(alpha, copy.extractAverageMask(), alpha, alpha);
        assertEquals(200, combined.getAlpha(1, 1));
        assertEquals(30, combined.getRed(0, 0));
        assertEquals(4, MaskOperations.blur(alpha, 1, 0).getWidth());
    }
}
