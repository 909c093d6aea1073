package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something placed in the world, drawn and updated every frame.
 */
public abstract class Entity {
    public int x;
    public int y;
    public int state;
    public boolean disabled;

    public abstract void paint(Graphics g);

    public abstract void update();
}
