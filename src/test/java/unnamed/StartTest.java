package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The MIDlet's own loop: splash to sound prompt, and the way out through the menu's exit entry.
 */
public class StartTest {
    private static void press(int keyCode) throws InterruptedException {
        Game.canvas.keyPressed(keyCode);
        Thread.sleep(150);
        Game.canvas.keyReleased(keyCode);
        Thread.sleep(150);
    }

    @Test
    public void splashLeadsToSoundPromptAndExitEndsTheMidlet() throws Exception {
        long started = System.currentTimeMillis();
        Game.start();
        assertEquals(0, GameState.screenState);
        Game.waitForState(1, 10000);
        assertEquals(1, GameState.screenState);
        assertTrue(System.currentTimeMillis() - started >= 2500);
        // Both loader phases of the splash ran: the texts and the item catalog are there.
        assertTrue(Loader.menuItems.length > 0);
        assertEquals(4, ItemCatalog.getItem(301).category);
        Game.canvas.paint(Game.screen.getGraphics());
        assertEquals(0x2A140E, Game.pixel(100, 100));

        press(Game.LEFT_SOFT);
        Game.waitForState(2, 5000);
        assertEquals(2, GameState.screenState);
        assertNotNull(GameCanvas.midiPlayer);
        Thread.sleep(1000);
        press(Game.FIRE);
        Game.waitForState(3, 5000);
        assertEquals(3, GameState.screenState);
        press(Game.UP);
        assertEquals(5, GameState.cursor);
        press(Game.FIRE);
        Thread.sleep(300);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
        assertNull(GameCanvas.midiPlayer);
    }
}
