package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Game-wide state: the one screen state number, the scenes, the menu's dialogs and the overlays
 * that are served before any state.
 */
public final class GameState {
    public static int screenState;
    public static MainScreen menuScene;
    public static IntroScene introScene;
    public static GameScene gameScene;
    /** The 360x210 keypad picture drawn below the game area; it must be loaded before the first paint. */
    public static Image background;
    public static boolean rendering;
    public static boolean exitRequested;

    // --- Overlays ---
    public static boolean showQuitDialog;
    public static boolean showSaveDialog;
    public static boolean hidden;
    public static boolean pauseDialog;
    public static boolean suspendDisabled;
    public static boolean shakeEnabled;
    public static int shakeStep;
    public static boolean flashEnabled;
    public static int flashCounter;

    // --- Main menu and its dialogs ---
    public static int cursor;
    public static Widget loadDialog;
    public static Widget helpDialog;
    public static Widget soundDialog;
    /** The choice shown in the sound dialog, 1 on and 0 off. */
    public static int soundChoice;
    public static int subState;
    public static Dialog dialog = new Dialog();

    // --- The game ---
    /** 1 starts a new game, 0 the saved one. */
    public static int newGame;
    public static boolean autoSave;

    /**
     * The only way the state number changes. Leaving the intro or the game frees it; entering
     * a state builds what it needs.
     */
    public static final void setState(int state) {
        if (introScene != null && state != 15 && state != 31) {
            introScene.releaseResources();
            introScene = null;
            GameCanvas.initialized = true;
        }
        if (screenState == 22 && state != 22) {
            Loader.unloadAll();
        }
        screenState = state;
        switch (state) {
            case 3:
                Loader.setPhase(3);
                break;
            case 5:
                showQuitDialog = true;
                break;
            case 15:
                introScene = new IntroScene();
                introScene.setStage(0);
                break;
            case 22:
                autoSave = true;
                gameScene = new GameScene();
                break;
        }
    }

    /**
     * One frame: the overlays first, each taking all input, then the current state.
     */
    public static final void update() {
        if (hidden) {
            return;
        }
        boolean confirm = GameCanvas.isPressed(262144) || GameCanvas.isPressed(32768);
        boolean back = GameCanvas.isPressed(524288);
        if (showQuitDialog) {
            if (confirm) {
                exitRequested = true;
            } else if (back) {
                showQuitDialog = false;
                setState(3);
            }
            return;
        }
        if (showSaveDialog) {
            if (confirm || back) {
                showSaveDialog = false;
            }
            if (confirm) {
                setState(3);
            }
            return;
        }
        if (pauseDialog) {
            if (back) {
                pauseDialog = false;
                if (GameCanvas.soundSetting > 0) {
                    GameCanvas.playMidi("fight.mid");
                    GameCanvas.midiPlayer.play();
                }
            }
            return;
        }
        switch (screenState) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                menuScene.updateState();
                break;
            case 15:
            case 31:
                introScene.update();
                break;
            case 22:
                gameScene.update();
                break;
        }
    }

    /**
     * Load dialog: confirm enters the saved game, and does nothing when there is none.
     */
    public static final void handleLoadInput(int action) {
        switch (action) {
            case 4:
            case 30:
                if (GameWorld.openSave() != null) {
                    loadDialog = null;
                    newGame = 0;
                    setState(22);
                }
                break;
            case 31:
                loadDialog = null;
                break;
        }
    }

    /**
     * Sound dialog: any direction flips the choice, confirm applies it at once, back keeps the
     * old setting.
     */
    public static final void handleSoundInput(int action) {
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
                soundChoice = 1 - soundChoice;
                break;
            case 4:
            case 30:
                GameCanvas.soundSetting = soundChoice;
                if (soundChoice == 0) {
                    GameCanvas.stopMidi();
                } else if (GameCanvas.midiPlayer == null) {
                    GameCanvas.playMidi("fight.mid");
                    GameCanvas.midiPlayer.play();
                }
                soundDialog = null;
                break;
            case 31:
                soundDialog = null;
                break;
        }
        // The dialog's entries carry 1 and 0; the one equal to the choice shows as selected.
        GameWorld.menuIndex = 0;
        GameWorld.menuValues[0] = soundChoice;
    }

    /**
     * Help dialog: the pages turn within 1..GameConfig.textPageCount; back closes it.
     */
    public static final void handleHelpInput(int action) {
        switch (action) {
            case 0:
            case 2:
                if (GameConfig.textPage > 0) {
                    GameConfig.textPage--;
                }
                break;
            case 1:
            case 3:
                if (GameConfig.textPage < GameConfig.textPageCount - 1) {
                    GameConfig.textPage++;
                }
                break;
            case 31:
                helpDialog = null;
                break;
        }
    }
}
