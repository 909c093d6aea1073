/*
 * Opens the intro (state 15) from menu entry 0 and checks that both ways out of it, skipping or
 * waiting, lead to a new game in state 22. On that path the intro's actors are dropped from
 * Assets.actorCache and GameCanvas.initialized is set again. assertNewGameWithKeys ends each game
 * through the save dialog, so the next test starts from the menu. State 31 leaves the intro for
 * the menu instead.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menu entry 0: the intro story, to its end or skipped, then the new game with the keys back.
 */
public class IntroTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.startAndTakeOver();
    }

    private static void enterIntro() {
        GameState.setState(3);
        GameState.cursor = 0;
        Game.tap(Game.FIRE);
        assertEquals(15, GameState.screenState);
        assertNotNull(GameState.introScene);
        assertNotNull(Assets.actorCache.get("230"));
        // While the intro runs, its actor "230" is cached and initialized is false.
        assertFalse(GameCanvas.initialized);
    }

    private static void assertNewGameWithKeys() {
        assertEquals(22, GameState.screenState);
        assertEquals(1, GameState.newGame);
        assertNull(GameState.introScene);
        assertNull(Assets.actorCache.get("233"));
        assertTrue(GameCanvas.initialized);
        Game.tap(Game.RIGHT_SOFT);
        assertTrue(GameState.showSaveDialog);
        Game.tap(Game.LEFT_SOFT);
        assertEquals(3, GameState.screenState);
    }

    @Test
    public void skipLeadsIntoTheGame() {
        enterIntro();
        Game.frames(5);
        Game.tap(Game.RIGHT_SOFT);
        assertNewGameWithKeys();
    }

    @Test
    public void storyRunsItsPagesToTheGame() throws Exception {
        enterIntro();
        long started = System.currentTimeMillis();
        // Frames run, each followed by a 10 ms sleep, until the intro leaves state 15 by itself or
        // 40 s pass.
        while (GameState.screenState == 15 && System.currentTimeMillis() - started < 40000) {
            Game.frame();
            Thread.sleep(10);
        }
        // Three pages are held five seconds each before the last one.
        assertTrue(System.currentTimeMillis() - started >= 15000);
        assertNewGameWithKeys();
    }

    @Test
    public void state31LeavesTheIntroForTheMenu() {
        enterIntro();
        GameState.setState(31);
        Game.frame();
        assertEquals(3, GameState.screenState);
        assertNull(GameState.introScene);
        assertTrue(GameCanvas.initialized);
        // DOWN moving the cursor to 1 shows that menu keys work again after state 31.
        Game.tap(Game.DOWN);
        assertEquals(1, GameState.cursor);
    }
}
