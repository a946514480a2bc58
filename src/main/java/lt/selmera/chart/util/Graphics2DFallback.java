/*
 * Picks one Strategy when the class initialises by comparing a system property with a threshold
 * string, both of them produced by decodeString. Java12Strategy applies rendering hints,
 * composites and strokes when the Graphics is a Graphics2D, and it draws vertical text by
 * rotation. Java11Strategy ignores all styling and stacks characters instead. Callers reach the
 * chosen behaviour through the static strategy field.
 */
package lt.selmera.chart.util;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import lt.selmera.b.TextPainter;

public final class Graphics2DFallback {

    /**
     * In Java12Strategy, a null hints, composite or stroke argument resets that setting to its
     * default.
     */
    public static interface Strategy {

        boolean isSupported(Graphics g);

        TextPainter createTextPainter(String text);

        void setAntialiasing(Graphics g, boolean on);

        void setRenderingHints(Graphics g, Object hints);

        void setComposite(Graphics g, Object comp);

        void setStroke(Graphics g, Object stroke);
    }

    private static class Java12Strategy implements Strategy {

        private static final Stroke defaultStroke = new BasicStroke();
        /**
         * Built from an empty map, so resetting hints clears every hint.
         */
        private static final RenderingHints defaultHints = new RenderingHints(new HashMap());

        public boolean isSupported(Graphics g) {
            return g instanceof Graphics2D;
        }

        public TextPainter createTextPainter(String text) {
            return new Rotated90TextPainter(text);
        }

        /**
         * Adds or replaces only the antialiasing hint and keeps the others.
         */
        public void setAntialiasing(Graphics g, boolean on) {
            if (g instanceof Graphics2D) {
                Map hints = new HashMap();
                hints.put(RenderingHints.KEY_ANTIALIASING, on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
                ((Graphics2D) g).addRenderingHints(hints);
            }
        }

        /**
         * Replaces the whole hint set, unlike setAntialiasing.
         */
        public void setRenderingHints(Graphics g, Object hints) {
            if (g instanceof Graphics2D) {
                ((Graphics2D) g).setRenderingHints(hints == null ? defaultHints : (RenderingHints) hints);
            }
        }

        public void setComposite(Graphics g, Object comp) {
            if (g instanceof Graphics2D) {
                if (comp == null)
                    comp = AlphaComposite.SrcOver;
                ((Graphics2D) g).setComposite((Composite) comp);
            }
        }

        public void setStroke(Graphics g, Object stroke) {
            if (g instanceof Graphics2D) {
                if (stroke == null)
                    stroke = defaultStroke;
                ((Graphics2D) g).setStroke((Stroke) stroke);
            }
        }
    }

    /**
     * Used when Graphics2D features are treated as unavailable: isSupported is always false and
     * every setter is a no-op.
     */
    private static class Java11Strategy implements Strategy {

        public boolean isSupported(Graphics g) {
            return false;
        }

        public TextPainter createTextPainter(String text) {
            return new StackedTextPainter(text);
        }

        public void setAntialiasing(Graphics g, boolean on) {
        }

        public void setRenderingHints(Graphics g, Object hints) {
        }

        public void setComposite(Graphics g, Object comp) {
        }

        public void setStroke(Graphics g, Object stroke) {
        }
    }

    public static final Strategy strategy;
    public static boolean enabled;

    static {
        // String.compareTo compares character by character, not numerically.
        strategy = System.getProperty(decodeString("")).compareTo(decodeString("")) >= 0 ? (Strategy) new Java12Strategy() : (Strategy) new Java11Strategy();
    }

    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int len;
        boolean flag = ((len = chars.length) > 1);
        for (int index = 0; flag ? index < len : true; index++) {
            chars[index] ^= new char[]{'L', '\r', '$', 'N', 'H'}[index % 5];
            if (flag ? false : true) break;
        }
        return new String(chars);
    }

}
