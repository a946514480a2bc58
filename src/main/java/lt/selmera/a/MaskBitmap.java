/*
 * Single-channel 8-bit image stored row by row in a byte array at index y * width + x. Values are
 * read back unsigned in the range 0 to 255, and the setters clamp ints, so 300 is stored as 255
 * and -5 as 0. The copy constructor allocates first and then copies the pixels through
 * MaskOperations.
 */
package lt.selmera.a;

public final class MaskBitmap {

    byte[] pixels;
    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixels() {
        return pixels;
    }

    public int indexOf(int x, int y) {
        return y * width + x;
    }

    public int getPixel(int x, int y) {
        return pixels[indexOf(x, y)] & 0xff;
    }

    public int getPixelByIndex(int index) {
        return pixels[index] & 0xff;
    }

    public void setPixel(int x, int y, int value) {
        if (value > 0xff) {
            value = 0xff;
        }
        if (value < 0) {
            value = 0;
        }
        pixels[indexOf(x, y)] = (byte) value;
    }

    public void setPixelByIndex(int index, int value) {
        if (value > 0xff) {
            value = 0xff;
        }
        if (value < 0) {
            value = 0;
        }
        pixels[index] = (byte) value;
    }


    public MaskBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new byte[width * height];
    }

    public MaskBitmap(MaskBitmap other) {
        this(other.getWidth(), other.getHeight());
        MaskOperations.copy(this, other);
    }


}
