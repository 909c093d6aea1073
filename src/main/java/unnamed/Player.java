/*
 * Moves the player four world pixels per frame for the polled action, clamped to the 720x860
 * field, and steps a looping walk animation only on a move. It draws the figure at its world
 * position minus the camera view, and counts items per bag and id.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The player's figure: walks with the arrows or 2-4-6-8 and carries coins, money and items.
 */
public final class Player extends Entity {
    private static final int STEP = 4;
    public int coins;
    public int money;
    public Entity target;
    /** Amounts keyed by "bag:id". */
    public Hashtable items = new Hashtable();
    public Actor sprite = Assets.loadActor((short) 1, false);

    public final void addItem(int bag, int id, int amount) {
        // Adding to a missing key starts from 0: adding bag 2, id 7, amount 3 twice leaves "2:7"
        // at 6.
        String key = bag + ":" + id;
        Integer held = (Integer) items.get(key);
        items.put(key, new Integer((held == null ? 0 : held.intValue()) + amount));
    }

    /**
     * True while the player stands under HUD panel 0 (the top one) or 1 (the bottom one).
     */
    public final boolean isActive(int panel) {
        // Panel 1 reads hud[2], the bottom widget; the test compares the player's screen row with
        // that widget's vertical span.
        Widget widget = GameState.gameScene.hud[panel == 0 ? 0 : 2];
        int screenY = y - GameWorld.camera.viewY;
        return screenY >= widget.y && screenY < widget.y + widget.height;
    }

    public final void update() {
        switch (GameCanvas.pollAction()) {
            case 0:
            case 5:
                y = Math.max(0, y - STEP);
                break;
            case 1:
            case 6:
                y = Math.min(GameScene.HEIGHT - 1, y + STEP);
                break;
            case 2:
            case 7:
                x = Math.max(0, x - STEP);
                break;
            case 3:
            case 8:
                x = Math.min(GameScene.WIDTH - 1, x + STEP);
                break;
            default:
                // Other actions leave the position and the animation frame unchanged.
                return;
        }
        sprite.move(-1);
    }

    public final void paint(Graphics g) {
        sprite.draw(g, x - GameWorld.camera.viewX, y - GameWorld.camera.viewY);
    }
}
