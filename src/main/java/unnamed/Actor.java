package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animated figure. Its picture is a row of square frames; each frame shows for FRAME_TICKS
 * moves.
 */
public final class Actor {
    private static final int FRAME_TICKS = 4;
    public short id;
    private Image image;
    private boolean mirrored;
    private int frameCount;
    private int frame;
    private int ticks;

    public Actor(short id, Image image, boolean mirrored) {
        this.id = id;
        this.image = image;
        this.mirrored = mirrored;
        frameCount = image == null ? 1 : Math.max(1, image.getWidth() / image.getHeight());
    }

    /**
     * -1 loops the frames; 1 plays them once and stays on the last.
     */
    public final void move(int direction) {
        ticks++;
        if (direction < 0) {
            frame = ticks / FRAME_TICKS % frameCount;
        } else {
            frame = Math.min(ticks / FRAME_TICKS, frameCount - 1);
        }
    }

    /**
     * True once every frame has shown for its full time.
     */
    public final boolean finished() {
        return ticks >= frameCount * FRAME_TICKS;
    }

    /**
     * Draws the current frame centred on (x, y).
     */
    public final void draw(Graphics g, int x, int y) {
        if (image == null) {
            return;
        }
        int size = image.getHeight();
        g.drawRegion(image, frame * size, 0, size, size, mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void release() {
        image = null;
    }
}
