package lt.selmera.b;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
    Lays out text of one or more lines ("\n" breaks a line) and paints it
    into a rectangle.

    Alignments: 1 centres, 2 puts the text at the left (or top) edge, 3 at
    the right (or bottom) edge; any other value acts as 2. The margin is
    the space between the rectangle and the text, a negative margin taking
    a quarter of the font's height. The padding is added around the text
    size itself. The style is a set of border sides drawn around the
    text: 2 top, 4 left, 8 bottom, 16 right.
*/

public class TextPainter
{
    /**
     * Lines as shown, each already shortened to maxLength.
     */
    protected String[] lines = new String[0];
    protected int horizontalAlignment = 1;
    protected int verticalAlignment = 1;
    /**
     * -1 means a quarter of the font's height; see getMargin.
     */
    protected int horizontalMargin = -1;
    protected int verticalMargin = -1;
    protected int padding;
    protected int baseline;
    /**
     * No limit until setMaxLength is called.
     */
    protected int maxLength = Integer.MAX_VALUE;
    protected int style;
    private String text;

    public void setText(String text)
    {
        this.text = text;
        if (text == null) {
            lines = new String[0];
            return;
        }
        // Empty lines are dropped: "a\n\nb" gives two lines.
        StringTokenizer st = new StringTokenizer(text, "\n");
        lines = new String[st.countTokens()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = shorten(st.nextToken());
        }
    }

    private String shorten(String line)
    {
        if (line.length() <= maxLength) {
            return line;
        }
        // With maxLength 8, "Hello, world" gives "Hello...", still 8 characters long.
        return maxLength > 3 ? line.substring(0, maxLength - 3) + "..." : line.substring(0, maxLength);
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
        // Reshortens from the full text kept by setText. Lines set through the array constructor
        // are never shortened.
        if (text != null) {
            setText(text);
        }
    }

    public void setHorizontalAlignment(int alignment)
    {
        horizontalAlignment = alignment;
    }

    public int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(int alignment)
    {
        verticalAlignment = alignment;
    }

    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }

    /** Sets both alignments. */
    public void setAlignment(int alignment)
    {
        horizontalAlignment = alignment;
        verticalAlignment = alignment;
    }

    /** Sets both margins. */
    public void setMargin(int margin)
    {
        horizontalMargin = margin;
        verticalMargin = margin;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    /** Moves every line down by the given number of pixels. */
    public void setBaseline(int baseline)
    {
        this.baseline = baseline;
    }

    public void setStyle(int style)
    {
        this.style = style;
    }

    protected int getMargin(FontMetrics fontMetrics, int margin)
    {
        // A font 16 pixels high gives a margin of 4.
        return margin < 0 ? fontMetrics.getHeight() / 4 : margin;
    }

    /** The size of the text with its padding. */
    public Dimension getTextSize(FontMetrics fontMetrics)
    {
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, fontMetrics.stringWidth(lines[i]));
        }
        // Lines are stacked at the font's full height; padding goes on both sides.
        return new Dimension(width + 2 * padding, lines.length * fontMetrics.getHeight() + 2 * padding);
    }

    /** The size of the text with its padding and margins. */
    public Dimension getPreferredSize(FontMetrics fontMetrics)
    {
        Dimension size = getTextSize(fontMetrics);
        size.width += 2 * getMargin(fontMetrics, horizontalMargin);
        size.height += 2 * getMargin(fontMetrics, verticalMargin);
        return size;
    }

    public Dimension getPreferredSize(Graphics g)
    {
        return getPreferredSize(g.getFontMetrics());
    }

    /**
     * Same as getPreferredSize.
     */
    public Dimension getSize(Graphics g)
    {
        return getPreferredSize(g.getFontMetrics());
    }

    private static int align(int alignment, int start, int space, int length)
    {
        switch (alignment) {
            case 1:
                // Integer division: an odd pixel left over goes after the text.
                return start + (space - length) / 2;
            case 3:
                return start + space - length;
            default:
                return start;
        }
    }

    public void paint(Graphics g, Rectangle r)
    {
        FontMetrics fm = g.getFontMetrics();
        // The text area is inset by margin plus padding on each side.
        int hm = getMargin(fm, horizontalMargin) + padding;
        int vm = getMargin(fm, verticalMargin) + padding;
        int height = lines.length * fm.getHeight();
        // Vertical alignment places the whole block, not each line. With height 100, inset 4 and 2
        // lines of 16: r.y + 4 + (92 - 32) / 2 = r.y + 34, then the ascent and baseline are added.
        int y = align(verticalAlignment, r.y + vm, r.height - 2 * vm, height) + fm.getAscent() + baseline;
        for (int i = 0; i < lines.length; i++) {
            int x = align(horizontalAlignment, r.x + hm, r.width - 2 * hm, fm.stringWidth(lines[i]));
            g.drawString(lines[i], x, y);
            y += fm.getHeight();
        }
        // Borders lie on the rectangle's last pixel row and column inside, not one past them.
        int right = r.x + r.width - 1;
        int bottom = r.y + r.height - 1;
        if ((style & 2) != 0) g.drawLine(r.x, r.y, right, r.y);
        if ((style & 4) != 0) g.drawLine(r.x, r.y, r.x, bottom);
        if ((style & 8) != 0) g.drawLine(r.x, bottom, right, bottom);
        if ((style & 16) != 0) g.drawLine(right, r.y, right, bottom);
    }

    public TextPainter(String s, int verticalAlignment, int horizontalAlignment)
    {
        setText(s);
        this.verticalAlignment = verticalAlignment;
        this.horizontalAlignment = horizontalAlignment;
    }

    public TextPainter(String s)
    {
        setText(s);
    }

    public TextPainter(String[] strings)
    {
        // The array is used as given. setMaxLength leaves it unshortened, since no text is kept.
        lines = strings;
    }

    public TextPainter()
    {
    }
}
