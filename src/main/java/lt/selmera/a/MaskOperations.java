/*
 * Static helpers on MaskBitmap: whole and partial copies, rectangle fills, merging channel masks
 * into an RGBBitmap, and a box blur that enlarges the mask. Every helper works directly on the raw
 * byte arrays.
 */
package lt.selmera.a;

public class MaskOperations {
    public static void copy(MaskBitmap dst, MaskBitmap src) {
        // The length is taken from dst, so src must hold at least as many pixels.
        System.arraycopy(src.getPixels(), 0, dst.getPixels(), 0, dst.getPixels().length);
    }

    public static void copyRegion(MaskBitmap dst, int dx, int dy, MaskBitmap src, int sx, int sy,
                                  int width, int height) {
        int destIndex = dy * dst.getWidth() + dx;
        int srcIndex = sy * src.getWidth() + sx;
        // Clips the copy to the right and bottom edges of both bitmaps; for example, a source
        // width of 50, sx of 40 and a requested width of 20 gives 10. Negative offsets are not
        // clipped.
        width = Math.min(Math.min(width, src.getWidth() - sx), dst.getWidth() - dx);
        height = Math.min(Math.min(height, src.getHeight() - sy), dst.getHeight() - dy);

        for (int y = 0; y < height; ++y) {
            System.arraycopy(src.getPixels(), srcIndex, dst.getPixels(), destIndex, width);
            srcIndex += src.getWidth();
            destIndex += dst.getWidth();
        }
    }

    public static void fill(MaskBitmap bmp, int value) {
        fillRect(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), value);
    }

    /**
     * The first row is filled byte by byte and then copied into the remaining rows. The value is
     * only cast to byte, so 256 is stored as 0.
     */
    public static void fillRect(MaskBitmap bmp, int x, int y, int width, int height, int value) {
        byte[] contents = bmp.getPixels();
        int index = bmp.indexOf(x, y);
        for (int fillX = 0; fillX < width; ++fillX) {
            contents[index + fillX] = (byte) value;
        }
        for (int fillY = 1; fillY < height; ++fillY) {
            System.arraycopy(contents, index, contents, bmp.indexOf(x, y + fillY), width);
        }

    }

    /**
     * The output size comes from a, and every other mask must have at least that many pixels.
     */
    public static RGBBitmap combineArgb(
            MaskBitmap a, MaskBitmap r, MaskBitmap g, MaskBitmap b) {
        RGBBitmap result = new RGBBitmap(a.getWidth(), a.getHeight());
        int[] pixels = result.getPixels();
        for (int i = 0, max = pixels.length; i < max; i++) {
            result.setArgbByIndex(i, a.getPixelByIndex(i), r.getPixelByIndex(i),
                    g.getPixelByIndex(i), b.getPixelByIndex(i));
        }
        return result;
    }

    public static RGBBitmap combineRgb(MaskBitmap r, MaskBitmap g, MaskBitmap b) {
        RGBBitmap result = new RGBBitmap(r.getWidth(), r.getHeight());
        int[] pixels = result.getPixels();
        for (int i = 0, max = pixels.length; i < max; i++) {
            result.setRgbByIndex(i, r.getPixelByIndex(i),
                    g.getPixelByIndex(i), b.getPixelByIndex(i));
        }
        return result;
    }


    /**
     * Box blur over a (2 * radius + 1) square; the result is larger than the source by
     * 2 * radius in each direction. Rows outside the source are sampled as the background
     * value, columns outside the source contribute nothing.
     */
    public static MaskBitmap blur(MaskBitmap bitmap, int radius, int background) {
        int order = 2 * radius + 1;
        int kernelSize = order * order;
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // Sliding window holding the column sums of the last order result columns. Because x runs
        // from right to left, these are the columns just to the right.
        int[] pastColumns = new int[order];
        int stacks = order;
        int totalWidth = order + sourceWidth - 1;
        int totalHeight = order + sourceHeight - 1;
        MaskBitmap result = new MaskBitmap(totalWidth, totalHeight);
        for (int resY = totalHeight - 1; resY >= 0; --resY) {
            // The window is emptied at the start of each row, so columns past the source edges add
            // zero.
            for (int i = 0; i < stacks; ++i) {
                pastColumns[i] = 0;
            }
            for (int resX = totalWidth - 1; resX >= 0; --resX) {
                // Shifts the window right by one, which drops the oldest column sum; slot 0 then
                // receives the new column.
                System.arraycopy(pastColumns, 0, pastColumns, 1, order - 1);
                int sum = 0;
                int accum = 0;
                int sourceX = resX - order + 1;
                if (sourceX >= 0 && sourceX < sourceWidth) {
                    for (int i = -radius; i <= radius; ++i) {
                        // sourceY ranges from resY - 2 * radius to resY, so each result row
                        // gathers rows above it, and rows outside the source add the background
                        // value.
                        int sourceY = resY + i - radius;
                        int sample;
                        if (sourceY < 0) {
                            sample = background;
                        } else if (sourceY >= sourceHeight) {
                            sample = background;
                        } else {
                            sample = bitmap.getPixel(sourceX, sourceY);
                        }
                        accum += sample;
                    }
                }
                pastColumns[0] = accum;
                for (int i = 0; i < pastColumns.length; i++) {
                    sum += pastColumns[i];
                }
                // The divisor is always the full kernel, so edges fade. With radius 1 a full
                // window of 255s gives 2295 / 9 = 255, and only three such columns give 765 / 9 =
                // 85.
                result.setPixel(resX, resY, sum / kernelSize);
            }
        }
        return result;
    }
}
