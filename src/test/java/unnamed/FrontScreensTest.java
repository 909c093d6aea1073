/*
 * Checks the screens before play by setting GameState's state directly and feeding keys or pointer
 * events through Game's frames: state 1 is the sound prompt, 2 the title, 3 the menu, 4 the list
 * and 5 the quit question. Tests that turn sound on stop the MIDI player and set soundSetting back
 * to 0 at their end, so the shared static state reaches the next test silent. The last test checks
 * the key-to-action table through latchKeys and pollAction alone, running no frames.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sound prompt, title, main menu, list, quit question, pause and the touch keypad.
 */
public class FrontScreensTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.startAndTakeOver();
    }

    /**
     * Only places the menu cursor; unlike openEntry in DialogsTest, it activates nothing.
     */
    private static void toMenu(int cursor) {
        GameState.setState(3);
        GameState.cursor = cursor;
    }

    @Test
    public void soundPromptChoosesSoundAndOpensTitle() {
        GameState.setState(1);
        // RIGHT_SOFT declines sound and FIRE accepts it; either way the title opens.
        Game.tap(Game.RIGHT_SOFT);
        assertEquals(2, GameState.screenState);
        assertEquals(0, GameCanvas.soundSetting);
        assertNull(GameCanvas.midiPlayer);

        GameState.setState(1);
        Game.tap(Game.FIRE);
        assertEquals(2, GameState.screenState);
        assertEquals(1, GameCanvas.soundSetting);
        assertNotNull(GameCanvas.midiPlayer);
        GameCanvas.stopMidi();
        GameCanvas.soundSetting = 0;
    }

    @Test
    public void titleTakesKeysAfterOneSecondAndOpensTheMenu() throws Exception {
        GameState.setState(2);
        // Set by hand before the title's first frame; with setting 1, leaving the title turns the
        // music on, as checked below.
        Loader.setPhase(2);
        GameCanvas.soundSetting = 1;
        Game.canvas.keyPressed('7');
        Game.frame();
        assertEquals(2, GameState.screenState);
        Game.canvas.keyReleased('7');
        // The first press fell inside the title's first second and was ignored; sleeping 1.1 s
        // puts the second press after it.
        Thread.sleep(1100);
        Game.canvas.keyPressed('7');
        Game.frame();
        Game.canvas.keyReleased('7');
        assertEquals(3, GameState.screenState);
        // The menu draws the title picture at the top, and the music is back on.
        assertEquals(0x1E2A44, Game.pixel(10, 10));
        assertNotNull(GameCanvas.midiPlayer);
        GameCanvas.stopMidi();
        GameCanvas.soundSetting = 0;
    }

    @Test
    public void menuCursorWrapsBothWays() {
        toMenu(0);
        // The menu has six entries, 0 to 5: UP from 0 wraps to 5 and DOWN from 5 to 0, and '4' and
        // '6' step the same way.
        Game.tap(Game.UP);
        assertEquals(5, GameState.cursor);
        Game.tap(Game.DOWN);
        assertEquals(0, GameState.cursor);
        Game.tap('4');
        assertEquals(5, GameState.cursor);
        Game.tap('6');
        assertEquals(0, GameState.cursor);
    }

    @Test
    public void listEntryShowsTheListAndAnyKeyReturns() {
        toMenu(4);
        // Entry 4 opens the list screen, and any key, here '1', returns to the menu.
        Game.tap(Game.FIRE);
        assertEquals(4, GameState.screenState);
        Game.canvas.keyPressed('1');
        Game.frame();
        Game.canvas.keyReleased('1');
        assertEquals(3, GameState.screenState);
    }

    @Test
    public void quitQuestionCancelsAndConfirms() {
        toMenu(0);
        Game.tap(Game.RIGHT_SOFT);
        assertEquals(5, GameState.screenState);
        assertTrue(GameState.showQuitDialog);
        // A second RIGHT_SOFT cancels the quit question and redraws the menu; after that,
        // RIGHT_SOFT then LEFT_SOFT confirms, setting exitRequested, which is cleared so later
        // tests see no exit request.
        Game.tap(Game.RIGHT_SOFT);
        assertEquals(3, GameState.screenState);
        assertFalse(GameState.showQuitDialog);
        assertEquals(0x1E2A44, Game.pixel(10, 10));

        Game.tap(Game.RIGHT_SOFT);
        Game.tap(Game.LEFT_SOFT);
        assertTrue(GameState.exitRequested);
        GameState.exitRequested = false;
        GameState.showQuitDialog = false;
    }

    @Test
    public void hidingPausesUntilRightSoftKey() {
        toMenu(2);
        GameCanvas.soundSetting = 1;
        GameCanvas.playMidi("fight.mid");
        // Hiding stops the music and pauses; while paused, FIRE on entry 2 opens no sound dialog,
        // and only RIGHT_SOFT unpauses and restarts the player.
        Game.canvas.hideNotify();
        assertNull(GameCanvas.midiPlayer);
        assertTrue(GameState.pauseDialog);
        Game.canvas.showNotify();
        Game.tap(Game.FIRE);
        assertTrue(GameState.pauseDialog);
        assertNull(GameState.soundDialog);
        Game.tap(Game.RIGHT_SOFT);
        assertFalse(GameState.pauseDialog);
        assertNotNull(GameCanvas.midiPlayer);
        assertEquals(3, GameState.screenState);
        GameCanvas.stopMidi();
        GameCanvas.soundSetting = 0;
    }

    @Test
    public void keypadTapWithinOneFrameCountsOnce() {
        toMenu(3);
        // Points on the touch keypad below the play area; press and release both land before one
        // frame, yet the first tap still acts as FIRE on entry 3 and the second closes help.
        Game.canvas.pointerPressed(178, 540);
        Game.canvas.pointerReleased(178, 540);
        Game.frame();
        assertNotNull(GameState.helpDialog);
        assertEquals(3, GameState.cursor);
        Game.canvas.pointerPressed(310, 540);
        Game.canvas.pointerReleased(310, 540);
        Game.frame();
        assertNull(GameState.helpDialog);
        // The tap was taken in one frame only.
        Game.frame();
        // pollAction gives -1 when no action is pending, so the extra frame shows the tap did not
        // repeat.
        assertEquals(-1, GameCanvas.pollAction());
    }

    @Test
    public void keysMapToActions() {
        // Pairs of key code and the action expected on the press frame: FIRE and '5' both give 4,
        // the soft keys 30 and 31, the arrows and '2', '8', '4', '6' give 0 to 3, and '0' gives
        // 99.
        int[][] cases = {
            { Game.FIRE, 4 }, { '5', 4 }, { Game.LEFT_SOFT, 30 }, { Game.RIGHT_SOFT, 31 },
            { Game.UP, 0 }, { Game.DOWN, 1 }, { -3, 2 }, { -4, 3 }, { '2', 0 }, { '8', 1 }, { '4', 2 }, { '6', 3 },
            { '1', 10 }, { '3', 11 }, { '7', 12 }, { '9', 13 }, { '*', 20 }, { '#', 21 }, { '0', 99 }
        };
        for (int i = 0; i < cases.length; i++) {
            Game.canvas.keyPressed(cases[i][0]);
            // Latching after the press and again after the release leaves every case starting with
            // no key held.
            GameCanvas.latchKeys();
            assertEquals("key " + cases[i][0], cases[i][1], GameCanvas.pollAction());
            Game.canvas.keyReleased(cases[i][0]);
            GameCanvas.latchKeys();
        }
        // Held keys give the held actions from the next frame on.
        Game.canvas.keyPressed(Game.UP);
        // A second latch with the key still down turns UP's 0 into the held 5; FIRE's 4 likewise
        // becomes 9.
        GameCanvas.latchKeys();
        GameCanvas.latchKeys();
        assertEquals(5, GameCanvas.pollAction());
        Game.canvas.keyPressed(Game.FIRE);
        GameCanvas.latchKeys();
        GameCanvas.latchKeys();
        assertEquals(9, GameCanvas.pollAction());
        // UP and FIRE are still down, so the keys are cleared here.
        GameCanvas.clearKeys();
    }
}
