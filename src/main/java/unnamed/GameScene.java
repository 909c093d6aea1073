package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game (state 22): the player walks a snowy field and collects the pickups set out by the
 * start data, under the HUD panels.
 */
public final class GameScene {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 860;
    /** The HUD widgets of types 1, 2 and 3. */
    public Widget[] hud = new Widget[3];
    private ParticleEmitter snow = new ParticleEmitter(40);
    /** Every pickup the start data placed, in its order; the save tells which are left. */
    private Vector pickups = new Vector();

    /**
     * Builds the world from the start data; a loaded game (GameState.newGame 0) then takes the
     * saved state.
     */
    public GameScene() {
        GameWorld.player = new Player();
        String[] lines = Loader.readLines("/data/start.txt");
        for (int i = 0; i < lines.length; i++) {
            int[] n = Loader.readNumbers(lines[i]);
            switch (n[0]) {
                case 0:
                    GameWorld.player.x = n[1];
                    GameWorld.player.y = n[2];
                    break;
                case 1:
                    GameWorld.questTargets.addElement(n);
                    break;
                case 2:
                    addPickup(n);
                    break;
            }
        }
        GameWorld.questProgress = new int[GameWorld.questTargets.size()];
        if (GameState.newGame == 0) {
            GameWorld.restore(pickups);
        }
        for (int i = 0; i < hud.length; i++) {
            hud[i] = Loader.createDialog(i + 1);
        }
        showStats();
        follow();
        ScreenWipe.start(4, 1, 0, 0);
    }

    // A pickup line: 2 x y actorId, then itemId chance type amount for each drop.
    private void addPickup(int[] n) {
        Mob mob = new Mob();
        mob.x = n[1];
        mob.y = n[2];
        mob.sprite = Assets.loadActor((short) n[3], false);
        mob.startTime = System.currentTimeMillis();
        int count = (n.length - 4) / 4;
        DropTable drops = new DropTable();
        drops.itemIds = new short[count];
        drops.chances = new short[count];
        drops.types = new short[count];
        drops.amounts = new short[count];
        for (int i = 0; i < count; i++) {
            drops.itemIds[i] = (short) n[4 + i * 4];
            drops.chances[i] = (short) n[5 + i * 4];
            drops.types[i] = (short) n[6 + i * 4];
            drops.amounts[i] = (short) n[7 + i * 4];
        }
        mob.drops = drops;
        GameWorld.mobs.addElement(mob);
        GameWorld.entities.addElement(mob);
        pickups.addElement(mob);
    }

    // The texts of the HUD panels: coins and money on the top one, the quest on the bottom one.
    private static void showStats() {
        Widget.stringTable.put("120", "\u91d1\u5e01 " + GameWorld.player.coins + "  \u94f6\u4e24 " + GameWorld.player.money);
        StringBuffer quest = new StringBuffer("\u4efb\u52a1");
        for (int i = 0; i < GameWorld.questTargets.size(); i++) {
            int[] target = (int[]) GameWorld.questTargets.elementAt(i);
            quest.append(' ').append(GameWorld.questProgress[target[4]]).append('/').append(target[3]);
        }
        Widget.stringTable.put("122", quest.toString());
    }

    private static void follow() {
        GameWorld.camera.viewX = Math.max(0, Math.min(WIDTH - 360, GameWorld.player.x - GameConfig.halfScreenWidth));
        GameWorld.camera.viewY = Math.max(0, Math.min(HEIGHT - 430, GameWorld.player.y - 215));
    }

    public final void update() {
        if (GameCanvas.pollAction() == 31) {
            GameState.showSaveDialog = true;
            return;
        }
        GameWorld.player.update();
        follow();
        int left = GameWorld.mobs.size();
        // Backwards, since a mob removes itself once it has rolled its drops.
        for (int i = GameWorld.entities.size() - 1; i >= 0; i--) {
            ((Entity) GameWorld.entities.elementAt(i)).update();
        }
        if (GameWorld.mobs.size() < left) {
            if (GameState.autoSave) {
                GameWorld.save(pickups);
            }
            showStats();
        }
        for (int i = 0; i < hud.length; i++) {
            hud[i].update();
        }
        snow.setOrigin(GameWorld.camera.viewX, GameWorld.camera.viewY);
        snow.update();
        ScreenWipe.update();
    }

    public final void paint(Graphics g) {
        int viewX = GameWorld.camera.viewX;
        int viewY = GameWorld.camera.viewY;
        g.setClip(0, 0, 360, 430);
        g.setColor(0x6E8A9A);
        g.fillRect(0, 0, 360, 430);
        // A line every 60 world pixels shows the ground moving under the view.
        g.setColor(0x81A0B0);
        for (int x = 60 - viewX % 60; x < 360; x += 60) {
            g.drawLine(x, 0, x, 430);
        }
        for (int y = 60 - viewY % 60; y < 430; y += 60) {
            g.drawLine(0, y, 360, y);
        }
        for (int i = 0; i < GameWorld.entities.size(); i++) {
            ((Entity) GameWorld.entities.elementAt(i)).paint(g);
        }
        GameWorld.player.paint(g);
        snow.render(g);
        for (int i = 0; i < hud.length; i++) {
            hud[i].paint(g);
        }
        g.setClip(0, 0, 360, 430);
        if (System.currentTimeMillis() - GameWorld.lootMessageTime < 2000L) {
            for (int i = 0; i < GameWorld.lootMessages.size(); i++) {
                short[] loot = (short[]) GameWorld.lootMessages.elementAt(i);
                String text = loot[0] == 3 ? "\u7269\u54c1" + loot[1] : loot[1] == 0 ? "\u91d1\u5e01" : "\u94f6\u4e24";
                TextRenderer.drawText(g, text + " +" + loot[2], GameConfig.halfScreenWidth, 60 + i * GameConfig.fontHeight, Graphics.TOP | Graphics.HCENTER, 0xFFFF00);
            }
        }
        ScreenWipe.paint(g);
    }
}
