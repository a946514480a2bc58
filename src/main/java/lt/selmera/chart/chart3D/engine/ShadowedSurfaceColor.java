package lt.selmera.chart.chart3D.engine;

import java.awt.Color;

/**
 * The colour of a surface lit by the environment's light: full brightness where the surface
 * faces the light, darkened by up to the shadow fraction where it turns away.
 */
public class ShadowedSurfaceColor {
    protected final float hue;
    protected final float saturation;
    protected final float brightness;
    protected final float shadow;

    public ShadowedSurfaceColor(Color color, float shadow) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
        this.shadow = shadow;
    }

    public Color getColor(Environment3D environment, Vector3D normal) {
        double facing = Math.abs(normal.dot(environment.getLightDirection()));
        return Color.getHSBColor(hue, saturation, (float) (brightness * (1 - shadow * (1 - facing))));
    }
}
