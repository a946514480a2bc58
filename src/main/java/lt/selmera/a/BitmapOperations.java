/*
 * Copies pixels from one bitmap into another; src must hold at least as many pixels as dst.
 */
package lt.selmera.a;

public class BitmapOperations {
    public static void copy(RGBBitmap dst, RGBBitmap src) {
        System.arraycopy(src.getPixels(), 0, dst.getPixels(), 0, dst.getPixels().length);
    }
}
