package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One piece of a Widget. Kind 1 is a picture, kind 2 a selectable entry that shows its frame
 * picture while its value is the selected menu value, kind 3 the text keyed by its value.
 */
public final class Part {
    public int x;
    public int y;
    public int width;
    public int height;
    public int kind;
    public int flags;
    public int id;
    public int value;

    public final void init() {
        cache(Widget.spriteTable);
    }

    public final void initAnchor() {
        cache(Widget.frameTable);
    }

    // Each picture is loaded once, for every part that shows it.
    private void cache(Hashtable table) {
        String key = "" + id;
        if (!table.containsKey(key)) {
            Image image = TextRenderer.loadImage("/ui/" + id + ".png");
            if (image != null) {
                table.put(key, image);
            }
        }
    }

    public final void paint(Graphics g, int originX, int originY) {
        switch (kind) {
            case 1:
                drawPicture(g, (Image) Widget.spriteTable.get("" + id), originX, originY);
                break;
            case 2:
                if (value == GameWorld.menuValues[GameWorld.menuIndex]) {
                    drawPicture(g, (Image) Widget.frameTable.get("" + id), originX, originY);
                }
                break;
            case 3:
                String text = (String) Widget.stringTable.get("" + value);
                if (text != null) {
                    TextRenderer.drawText(g, text, originX + x, originY + y, 0, 0xFFFFFF);
                }
                break;
        }
    }

    private void drawPicture(Graphics g, Image image, int originX, int originY) {
        if (image != null) {
            g.drawImage(image, originX + x, originY + y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Parts keep nothing that changes between frames: texts and the selection are read when
     * painting.
     */
    public final void update() {
    }
}
