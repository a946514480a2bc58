/*
 * Static helpers that pack and unpack 32-bit ARGB ints and scale brightness through the HSB color
 * space.
 */
package lt.selmera.b;

import java.awt.Color;

public final class ColorUtil {

    public static Color adjustBrightness(
            final Color color,
            final double adjustment) {
        final float[] hsb =
                Color.RGBtoHSB(
                        color.getRed(),
                        color.getGreen(),
                        color.getBlue(),
                        new float[3]);
        // Scales only brightness and caps it at 1. For example, 0.8 times 1.5 gives 1.2, which is
        // stored as 1. Hue and saturation are kept.
        hsb[2] = (float)(hsb[2] * adjustment);
        if (hsb[2] > 1) {
            hsb[2] = 1;
        }
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    public static int adjustBrightness(
            final int rgb,
            final double adjustment) {
        final float[] hsb =
                Color.RGBtoHSB(
                        red(rgb), green(rgb), blue(rgb),
                        new float[3]);
        hsb[2] = (float) (hsb[2] * adjustment);
        if (hsb[2] > 1) hsb[2] = 1;

        // HSBtoRGB sets alpha to 0xFF, so any alpha in rgb is replaced.
        return Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
    }

    public static int rgb(int r, int g, int b) {
        // Alpha is forced to 0xFF. Components are not masked, so each must already be 0 to 255.
        // For example, rgb(255,128,0) is 0xFFFF8000.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
    
    public static int rgbClamped(int r, int g, int b) {
        if (r < 0) r = 0;
        if (r > 0xff) r = 0xff;
        if (g < 0) g = 0;
        if (g > 0xff) g = 0xff;
        if (b < 0) b = 0;
        if (b > 0xff) b = 0xff;
        // Each component is clamped first, so rgbClamped(300,-5,16) gives 0xFFFF0010.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public static int argb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }
    
    public static int argbClamped(int a, int r, int g, int b) {
        if (a < 0) a = 0;
        if (a > 0xff) a = 0xff;
        if (r < 0) r = 0;
        if (r > 0xff) r = 0xff;
        if (g < 0) g = 0;
        if (g > 0xff) g = 0xff;
        if (b < 0) b = 0;
        if (b > 0xff) b = 0xff;
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int average(int color) {
        // Integer mean of the three color channels, ignoring alpha. For example, 0xFF102030 gives
        // (48+32+16)/3 = 32.
        return (blue(color) + green(color) + red(color)) / 3;
    }

    public static int alpha(int color) {
        // The mask after the shift cancels sign extension, so 0x80000000 gives 128.
        return (color >> 24) & 255;
    }

    public static int red(int color) {
        return (color >> 16) & 255;
    }

    public static int green(int color) {
        return (color >> 8) & 255;
    }

    public static int blue(int color) {
        return color & 255;
    }

}
