package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing, text and number helpers shared by every screen.
 */
public final class TextRenderer {
    private static final Random random = new Random();

    /**
     * The anchor is taken as Graphics takes it; 0 is top-left.
     */
    public static final void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        g.setColor(color);
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /**
     * Breaks text into lines no wider than width, between any two characters, and at '\n'.
     */
    public static final String[] wrapText(Font font, String text, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Returns null when the resource is missing or cannot be decoded.
     */
    public static final Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static final void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int transform) {
        g.drawRegion(img, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A number from min up to, but not including, max.
     */
    public static final int random(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static final int distance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1;
        long dy = y2 - y1;
        return (int) sqrt(dx * dx + dy * dy);
    }

    /**
     * The largest root whose square does not exceed value.
     */
    public static final long sqrt(long value) {
        long root = 0;
        long bit = 1L << 62;
        while (bit > value) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (value >= root + bit) {
                value -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }
}
