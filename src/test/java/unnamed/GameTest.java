/*
 * Plays a new game (state 22) with the save store deleted before each test, and checks pickups
 * through GameWorld's mob, entity and loot lists and the player's counters. roll builds a pickup
 * by hand at the player's position so that its single drop is certain; walkToFirstPickup uses the
 * first pickup of the start data instead. The last two tests leave through the save dialog, and
 * then load that save from menu entry 1.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game: pickups and their drops, the HUD, leaving through the save dialog, and loading the
 * saved game from the menu.
 */
public class GameTest {
    /**
     * The HUD panel's exact pixel value, sampled at x 350 in the top panel (y 5) and the bottom
     * panel (y 425).
     */
    private static final int HUD = 0x202838;

    @BeforeClass
    public static void start() throws Exception {
        Game.startAndTakeOver();
    }

    @Before
    public void newGame() throws Exception {
        try {
            RecordStore.deleteRecordStore("save");
        } catch (Exception e) {
            // nothing saved yet
        }
        GameState.setState(3);
        GameState.newGame = 1;
        // newGame is set to 1 before entering state 22, so the game starts from the start data;
        // loading a save leaves it 0.
        GameState.setState(22);
    }

    // A pickup with one sure drop, put where the player stands, updated until it has rolled.
    private static void roll(int itemId, int type, int amount) {
        Mob mob = new Mob();
        mob.x = GameWorld.player.x;
        mob.y = GameWorld.player.y;
        mob.sprite = Assets.loadActor((short) 2, false);
        mob.startTime = System.currentTimeMillis();
        mob.drops = new DropTable();
        mob.drops.itemIds = new short[] { (short) itemId };
        mob.drops.chances = new short[] { 100 };
        mob.drops.types = new short[] { (short) type };
        mob.drops.amounts = new short[] { (short) amount };
        GameWorld.mobs.addElement(mob);
        GameWorld.entities.addElement(mob);
        // Two updates are what the pickup takes to roll its drop and leave the entity list, as the
        // assertion below checks.
        mob.update();
        mob.update();
        assertFalse(GameWorld.entities.contains(mob));
    }

    private static short[] lastLoot() {
        // Each message holds three shorts ending in the amount: coins show as 1, 0; money as 1, 1;
        // other items as 3 and the item id.
        return (short[]) GameWorld.lootMessages.lastElement();
    }

    // The first pickup of the start data stands at (240, 330) and drops 10 coins.
    private static void walkToFirstPickup() {
        assertEquals(6, GameWorld.mobs.size());
        GameWorld.player.x = 240;
        GameWorld.player.y = 400;
        // Starting from six mobs, with the player placed at (240, 400), up to 30 frames run until
        // one mob is gone.
        for (int i = 0; i < 30 && GameWorld.mobs.size() == 6; i++) {
            Game.frame();
        }
        assertEquals(5, GameWorld.mobs.size());
    }

    @Test
    public void walkingToAPickupCountsItsDropsAndSaves() {
        walkToFirstPickup();
        assertEquals(10, GameWorld.player.coins);
        assertArrayEquals(new short[] { 1, 0, 10 }, lastLoot());
        // String key "120" is rebuilt with both totals, 10 and 0, and the pickup has written a
        // save for openSave to find.
        assertEquals("\u91d1\u5e01 10  \u94f6\u4e24 0", Widget.stringTable.get("120"));
        assertNotNull(GameWorld.openSave());
    }

    @Test
    public void dropsGoWhereTheirTypeAndCategorySay() {
        // Type 1 adds to coins; item 202 of type 3 adds to money; item 201 goes into the items
        // table under a key of bag and id, "2:201" for type 3.
        roll(0, 1, 7);
        assertEquals(7, GameWorld.player.coins);
        roll(202, 3, 5);
        assertEquals(5, GameWorld.player.money);
        assertArrayEquals(new short[] { 1, 1, 5 }, lastLoot());
        roll(201, 3, 2);
        assertEquals(new Integer(2), GameWorld.player.items.get("2:201"));
        assertArrayEquals(new short[] { 3, 201, 2 }, lastLoot());
        // Type 2 goes to the other bag, without a message.
        roll(201, 2, 1);
        assertEquals(new Integer(1), GameWorld.player.items.get("1:201"));
        assertEquals(0, GameWorld.lootMessages.size());
    }

    @Test
    public void questItemCountsOnlyBelowItsRequiredNumber() {
        // Item 301 counts towards questProgress[0] only up to 3, and its bag count stops there
        // too, so a fourth pickup changes neither.
        roll(301, 3, 1);
        roll(301, 3, 1);
        assertEquals(2, GameWorld.questProgress[0]);
        roll(301, 3, 1);
        assertEquals(3, GameWorld.questProgress[0]);
        assertEquals(new Integer(3), GameWorld.player.items.get("2:301"));
        roll(301, 3, 1);
        assertEquals(3, GameWorld.questProgress[0]);
        assertEquals(new Integer(3), GameWorld.player.items.get("2:301"));
    }

    @Test
    public void hudPanelsSlideAwayFromThePlayer() {
        // Once the opening wipe is over both panels show.
        Game.frames(80);
        assertTrue(ScreenWipe.finished);
        assertEquals(HUD, Game.pixel(350, 5));
        assertEquals(HUD, Game.pixel(350, 425));
        // Near the top edge (y 20) the top panel slides away within 25 frames; near the bottom
        // edge (y 845) the bottom panel slides away instead.
        GameWorld.player.y = 20;
        Game.frames(25);
        assertFalse(HUD == Game.pixel(350, 5));
        assertEquals(HUD, Game.pixel(350, 425));
        GameWorld.player.y = 845;
        Game.frames(25);
        assertEquals(HUD, Game.pixel(350, 5));
        assertFalse(HUD == Game.pixel(350, 425));
        // Held down to the field's last row, the player stays under the slid-away bottom panel.
        Game.canvas.keyPressed(Game.DOWN);
        Game.frames(25);
        Game.canvas.keyReleased(Game.DOWN);
        assertEquals(GameScene.HEIGHT - 1, GameWorld.player.y);
        assertFalse(HUD == Game.pixel(350, 425));
    }

    @Test
    public void saveDialogReturnsToGameOrMenu() {
        // RIGHT_SOFT opens the save dialog, and a second RIGHT_SOFT cancels back to state 22;
        // after that, RIGHT_SOFT then FIRE leaves for the menu, clearing the scene, the player and
        // the mobs.
        Game.tap(Game.RIGHT_SOFT);
        assertTrue(GameState.showSaveDialog);
        Game.tap(Game.RIGHT_SOFT);
        assertFalse(GameState.showSaveDialog);
        assertEquals(22, GameState.screenState);
        Game.tap(Game.RIGHT_SOFT);
        Game.tap(Game.FIRE);
        assertEquals(3, GameState.screenState);
        assertNull(GameState.gameScene);
        assertNull(GameWorld.player);
        assertEquals(0, GameWorld.mobs.size());
    }

    @Test
    public void savedGameLoadsFromTheMenu() {
        // Builds the state to save: 4 money, one quest item, then the first pickup's 10 coins;
        // RIGHT_SOFT then LEFT_SOFT leaves through the save dialog.
        roll(202, 3, 4);
        roll(301, 3, 1);
        walkToFirstPickup();
        int x = GameWorld.player.x;
        Game.tap(Game.RIGHT_SOFT);
        Game.tap(Game.LEFT_SOFT);

        GameState.cursor = 1;
        // Entry 1 opens the load dialog, whose string "100" now shows the saved totals 10 and 4; a
        // second FIRE loads the save into state 22.
        Game.tap(Game.FIRE);
        assertEquals("\u91d1\u5e01 10  \u94f6\u4e24 4", Widget.stringTable.get("100"));
        Game.tap(Game.FIRE);
        assertEquals(22, GameState.screenState);
        assertNull(GameState.loadDialog);
        assertEquals(0, GameState.newGame);
        assertEquals(10, GameWorld.player.coins);
        assertEquals(4, GameWorld.player.money);
        assertEquals(x, GameWorld.player.x);
        assertEquals(1, GameWorld.questProgress[0]);
        assertEquals(new Integer(1), GameWorld.player.items.get("2:301"));
        // The pickup taken before the save stays gone.
        assertEquals(5, GameWorld.mobs.size());
    }
}
