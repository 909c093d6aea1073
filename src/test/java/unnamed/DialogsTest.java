/*
 * Drives the main menu (state 3) through Game's emulated frames: a test places the cursor, taps
 * FIRE to open an entry, then checks dialog fields in GameState and GameConfig and exact screen
 * pixels. The tests share the one MIDlet taken over in start, so static state such as
 * GameCanvas.soundSetting carries from test to test unless a test sets it first. The last test
 * reads widget placement straight from Loader.createDialog, without the menu.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's dialogs: sound setting, help pages and the load dialog without a save, and
 * the widget data they are read from.
 */
public class DialogsTest {
    /**
     * The exact pixel value the sound dialog draws its selected entry with; the checks compare it
     * pixel for pixel.
     */
    private static final int SELECTED = 0x806020;

    @BeforeClass
    public static void start() throws Exception {
        Game.startAndTakeOver();
    }

    /**
     * True if any pixel in the rectangle has the top bit of red, green and blue all set, meaning
     * each channel is at least 0x80; SELECTED itself fails, since 0x60 and 0x20 lack that bit.
     */
    private static boolean hasLight(int left, int top, int width, int height) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                if ((Game.pixel(x, y) & 0x808080) == 0x808080) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A FIRE tap is a press frame plus a release frame, so the entry's dialog exists when this
     * returns.
     */
    private static void openEntry(int cursor) {
        GameState.setState(3);
        GameState.cursor = cursor;
        Game.tap(Game.FIRE);
    }

    @Test
    public void soundDialogShowsFlipsAndAppliesTheChoice() {
        // With sound off, the dialog opens with its lower entry at y 240 highlighted.
        GameCanvas.soundSetting = 0;
        openEntry(2);
        assertNotNull(GameState.soundDialog);
        // Dialog 11 is centred at (60, 150); its "on" entry is the upper one, "off" the lower.
        assertEquals(SELECTED, Game.pixel(85, 240));
        // Keys go to the open dialog: DOWN changes only soundChoice, while the menu cursor stays
        // at 2.
        Game.tap(Game.DOWN);
        assertEquals(1, GameState.soundChoice);
        assertEquals(SELECTED, Game.pixel(85, 200));
        assertFalse(SELECTED == Game.pixel(85, 240));
        assertEquals(2, GameState.cursor);
        // RIGHT_SOFT closes without applying, so soundSetting stays 0 although the choice was 1.
        Game.tap(Game.RIGHT_SOFT);
        assertNull(GameState.soundDialog);
        assertEquals(0, GameCanvas.soundSetting);

        openEntry(2);
        // LEFT also moves the choice, and FIRE applies it, which turns sound on and creates the
        // MIDI player.
        Game.tap(Game.LEFT);
        Game.tap(Game.FIRE);
        assertNull(GameState.soundDialog);
        assertEquals(1, GameCanvas.soundSetting);
        assertNotNull(GameCanvas.midiPlayer);

        openEntry(2);
        // UP brings the choice back to 0, and LEFT_SOFT applies it like FIRE, which stops the
        // player.
        Game.tap(Game.UP);
        Game.tap(Game.LEFT_SOFT);
        assertEquals(0, GameCanvas.soundSetting);
        assertNull(GameCanvas.midiPlayer);
    }

    @Test
    public void helpDialogPagesStayWithinBounds() {
        openEntry(3);
        assertNotNull(GameState.helpDialog);
        assertTrue(GameState.dialog.lines.length > 1);
        // Lines divided by maxTextLines, rounded up; for example, 25 lines at 10 per page give (25
        // + 9) / 10 = 3 pages.
        int pages = (GameState.dialog.lines.length + GameConfig.maxTextLines - 1) / GameConfig.maxTextLines;
        assertEquals(pages, GameConfig.textPageCount);
        assertEquals(0, GameConfig.textPage);
        // Every line fits the dialog's text area.
        for (int i = 0; i < GameState.dialog.lines.length; i++) {
            assertTrue(GameConfig.font.stringWidth(GameState.dialog.lines[i]) <= GameState.helpDialog.width - GameConfig.fontWidth);
        }
        // The widget leaves the clip open for MainScreen's "back" label in the bottom-right corner.
        assertTrue(hasLight(360 - 2 * GameConfig.fontWidth - 5, 430 - GameConfig.fontHeight - 5, 2 * GameConfig.fontWidth, GameConfig.fontHeight));
        // Two pages are forced so that paging can be checked whatever the help text's length.
        GameConfig.textPageCount = 2;
        Game.tap(Game.UP);
        assertEquals(0, GameConfig.textPage);
        Game.tap(Game.DOWN);
        assertEquals(1, GameConfig.textPage);
        // Key -4 pages forward and -3 back, like DOWN and UP; on the last page -4 keeps page 1, so
        // paging stops at both ends.
        Game.tap(-4);
        assertEquals(1, GameConfig.textPage);
        Game.tap(-3);
        assertEquals(0, GameConfig.textPage);
        Game.tap(Game.RIGHT_SOFT);
        assertNull(GameState.helpDialog);
    }

    @Test
    public void loadDialogWithoutSaveDoesNothing() throws Exception {
        try {
            RecordStore.deleteRecordStore("save");
        } catch (Exception e) {
            // nothing saved yet
        }
        openEntry(1);
        assertNotNull(GameState.loadDialog);
        assertEquals("\u7a7a", Widget.stringTable.get("100"));
        // With nothing to load, FIRE keeps the dialog open and the menu state.
        Game.tap(Game.FIRE);
        assertNotNull(GameState.loadDialog);
        assertEquals(3, GameState.screenState);
        Game.tap(Game.RIGHT_SOFT);
        assertNull(GameState.loadDialog);
    }

    @Test
    public void widgetsAreReadAndPlacedByType() {
        Widget sound = Loader.createDialog(11);
        assertEquals(11, sound.type);
        assertEquals(60, sound.x);
        assertEquals(150, sound.y);
        assertEquals(200, sound.getPartWidth(21));
        assertEquals(30, sound.getPartHeight(21));
        // Placement comes from the widget's type: dialog 12 is centred in the 360-wide screen,
        // dialog 3 sits on the bottom edge at 430, and dialog 2 sits on the right edge.
        Widget help = Loader.createDialog(12);
        assertEquals(74, help.type);
        assertEquals((360 - help.width) / 2, help.x);
        Widget bottom = Loader.createDialog(3);
        assertEquals(430 - bottom.height, bottom.y);
        Widget right = Loader.createDialog(2);
        assertEquals(360 - right.width, right.x);
    }
}
