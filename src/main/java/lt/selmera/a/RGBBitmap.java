package lt.selmera.a;

import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import lt.selmera.b.ColorUtil;
import lt.selmera.chart.AbstractChartObject;

public final class RGBBitmap {

    final int[] pixels;
    final int width;
    final int height;

    /**
     * Sets a rectangular region of pixels.
     *
     * @param x          the X location of where to set the pixels
     * @param y          the Y location of where to set the pixels
     * @param w          the width of the rectangle of pixels to set
     * @param h          the height of the rectangle of pixels to set
     * @param model      the ColorModel used to translate the pixels
     * @param pixels     the array of pixels
     * @param off        the offset into the pixels array
     * @param scansize   the distance from one row of pixels to the next
     */
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        int srcoffset = off;
        int destOffset = y * this.width + x;
        for (int row = 0; row < h; ++row) {
            for (int col = 0; col < w; ++col) {
                int pixel = pixels[srcoffset++];
                this.pixels[destOffset++] = model.getRGB(pixel);
            }
            srcoffset += (scansize - w);
            destOffset += (this.width - w);
        }
    }

    public void setPixelsFromBytes(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        int srcoffset = off;
        int destOffset = y * this.width + x;
        for (int row = 0; row < h; ++row) {
            for (int col = 0; col < w; ++col) {
                int pixel = pixels[srcoffset++] & 0xff;
                this.pixels[destOffset++] = model.getRGB(pixel);
            }
            srcoffset += (scansize - w);
            destOffset += (this.width - w);
        }
    }

    public int clampX(int x) {
        if (x < 0) {
            x = 0;
        }
        if (x > getWidth()) {
            x = getWidth();
        }
        return x;
    }

    public int clampY(int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > getHeight()) {
            y = getHeight();
        }
        return y;
    }

    /**
     * Returns the width of the bitmap.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height of the bitmap.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the direct pixel contents of the bitmap in 0xARGB format.
     */
    public int[] getPixels() {
        return pixels;
    }


    public MemoryImageSource toImageSource(int x, int y, int w, int h) {
        return new MemoryImageSource(w, h, ColorModel.getRGBdefault(), pixels, y * width + x, width);
    }

    /**
     * Copies pixels starting at the given offset into the given array.
     */
    public void readInto(int offset, int[] arr) {
        System.arraycopy(pixels, offset, arr, 0, arr.length);
    }

    /**
     * Copies the given array into the pixels starting at the given offset.
     */
    public void writeFrom(int offset, int[] arr) {
        System.arraycopy(arr, 0, pixels, offset, arr.length);
    }

    /**
     * Changes only the alpha value of all pixels to the matching value in the given bitmap.
     */
    public void setAlpha(MaskBitmap mask) {
        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = (pixels[i] & 0xffffff) | (mask.getPixelByIndex(i) << 24);
        }
    }

    /**
     * Extracts a mask bitmap from the alpha channel of this bitmap.
     */
    public MaskBitmap extractAlphaMask() {
        MaskBitmap mask = new MaskBitmap(width, height);
        for (int i = pixels.length - 1; i >= 0; --i) {
            mask.setPixelByIndex(i, ColorUtil.alpha(pixels[i]) & 0xff);
        }
        return mask;
    }

    public MaskBitmap extractAverageMask() {
        MaskBitmap mask = new MaskBitmap(width, height);
        for (int i = pixels.length - 1; i >= 0; --i) {
            mask.setPixelByIndex(i, (ColorUtil.average(pixels[i]) & 0xff));
        }
        return mask;
    }

    public int indexOf(int x, int y) {
        return y * width + x;
    }

    public int getPixel(int x, int y) {
        return pixels[indexOf(x, y)];
    }

    public int getPixelByIndex(int index) {
        return pixels[index];
    }

    // bilinear sampling between the four surrounding pixels
    public int sampleColor(float x, float y) {
        boolean flagSnapshot = RGBBitmap.flag;

        int x0 = (int) x;
        int y0 = (int) y;
        float fx = x - x0;
        float fy = y - y0;

        float s0 = (1 - fx) * (1 - fy);
        float s1 = (1 - fx) * fy;
        float s2 = fx * (1 - fy);
        float s3 = fx * fy;

        int i = y0 * width + x0;
        int i0 = pixels[i];
        int i1 = pixels[i + 1];
        int i2 = pixels[i + width];
        int i3 = pixels[i + width + 1];

        int color = ColorUtil.rgbClamped(
                (int) (s0 * ColorUtil.red(i0) + s2 * ColorUtil.red(i1) +
                        s1 * ColorUtil.red(i2) + s3 * ColorUtil.red(i3)),
                (int) (s0 * ColorUtil.green(i0) + s2 * ColorUtil.green(i1) +
                        s1 * ColorUtil.green(i2) + s3 * ColorUtil.green(i3)),
                (int) (s0 * ColorUtil.blue(i0) + s2 * ColorUtil.blue(i1) +
                        s1 * ColorUtil.blue(i2) + s3 * ColorUtil.blue(i3))
        );
        if (AbstractChartObject.flag) {
            RGBBitmap.flag = !flagSnapshot;
        }
        return color;
    }

    public int sampleColorWithAlpha(float x, float y) {
        boolean flagSnapshot = RGBBitmap.flag;

        int x0 = (int) x;
        int y0 = (int) y;
        float fx = x - x0;
        float fy = y - y0;

        float s0 = (1 - fx) * (1 - fy);
        float s1 = (1 - fx) * fy;
        float s2 = fx * (1 - fy);
        float s3 = fx * fy;

        int i = y0 * width + x0;
        int i0 = pixels[i];
        int i1 = pixels[i + 1];
        int i2 = pixels[i + width];
        int i3 = pixels[i + width + 1];

        float r = s0 * ColorUtil.red(i0) + s2 * ColorUtil.red(i1) +
                s1 * ColorUtil.red(i2) + s3 * ColorUtil.red(i3);

        float g = s0 * ColorUtil.green(i0) + s2 * ColorUtil.green(i1) +
                s1 * ColorUtil.green(i2) + s3 * ColorUtil.green(i3);

        float b = s0 * ColorUtil.blue(i0) + s2 * ColorUtil.blue(i1) +
                s1 * ColorUtil.blue(i2) + s3 * ColorUtil.blue(i3);

        int color = ColorUtil.argbClamped((int)
                (s0 * ColorUtil.alpha(i0) + s2 * ColorUtil.alpha(i1) +
                        s1 * ColorUtil.alpha(i2) + s3 * ColorUtil.alpha(i3)),
                (int) r,
                (int) g,
                (int) b);
        if (flagSnapshot) {
            AbstractChartObject.flag = !AbstractChartObject.flag;
        }
        return color;
    }

    public void setPixelArgb(int x, int y, int argb) {
        pixels[indexOf(x, y)] = argb;
    }

    public void setPixelByIndexArgb(int index, int argb) {
        pixels[index] = argb;
    }

    public int getRed(int x, int y) {
        return (pixels[indexOf(x, y)] >> 16) & 0xff;
    }

    public int getRedAt(int index) {
        return (pixels[index] >> 16) & 0xff;
    }

    public int getGreen(int x, int y) {
        return (pixels[indexOf(x, y)] >> 8) & 0xff;
    }

    public int getGreenAt(int index) {
        return (pixels[index] >> 8) & 0xff;
    }

    public int getBlue(int x, int y) {
        return pixels[indexOf(x, y)] & 0xff;
    }

    public int getBlueAt(int index) {
        return pixels[index] & 0xff;
    }

    public int getAlpha(int x, int y) {
        return (pixels[indexOf(x, y)] >> 24) & 0xff;
    }

    public int getAlphaAt(int index) {
        return (pixels[index] >> 24) & 0xff;
    }

    public void setRgb(int x, int y, int r, int g, int b) {
        pixels[indexOf(x, y)] = ColorUtil.rgbClamped(r, g, b);
    }

    public void setRgbByIndex(int index, int r, int g, int b) {
        pixels[index] = ColorUtil.rgbClamped(r, g, b);
    }

    public void setArgb(int x, int y, int a, int r, int g, int b) {
        pixels[indexOf(x, y)] = ColorUtil.argbClamped(a, r, g, b);
    }

    public void setArgbByIndex(int i, int a, int r, int g, int b) {
        pixels[i] = ColorUtil.argbClamped(a, r, g, b);
    }

    public RGBBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public RGBBitmap(RGBBitmap other) {
        this(other.getWidth(), other.getHeight());
        BitmapOperations.copy(this, other);
    }


    public static boolean flag;
}
