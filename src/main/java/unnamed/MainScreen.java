/*
 * Runs the game's opening screens on a 360x430 canvas: a two-step logo splash, a sound on/off
 * prompt, a blinking press-any-key title, the main menu with its load, help and sound dialogs, and
 * a list drawn over the menu. updateState and render both switch on the same GameState.screenState
 * value, so a state change made in updateState shows on the next render. Update methods move
 * forward on timers or key input, then call GameState.setState and Loader.setPhase. Images are
 * loaded per screen into fields and dropped by the release methods. The one timestamp field is
 * reused by the splash, title and menu timers, and each load method resets it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainScreen {
    /**
     * Two frames side by side; slideX selects which half is drawn.
     */
    private  Image recommendImage;
    /**
     * Either 0 or half the width of recommendImage; updateMenu flips it after each gap of more
     * than 500 ms.
     */
    private  int slideX;
    /**
     * Start time in milliseconds for whichever timer the current screen uses.
     */
    private  long timestamp;
    private  Image[] logoImages;
    private  Image[] menuImages;
    /**
     * ARGB pixels for a 360x430 black layer at half alpha, drawn under dialogs and the list.
     */
    private  int[] dimBuffer;
    /**
     * 0 or 1; it indexes logoImages and picks the splash background colour.
     */
    private  int splashPhase;
    private  Image[] fmImages;
    /**
     * Frame counter that runs from 0 to 8 and drives blinkOn.
     */
    private  int pressKeyTimer;
    private  boolean blinkOn;

    /**
     * Leaves fmImages, recommendImage and dimBuffer in place; drawSplash skips a null logoImages,
     * and drawMenu skips a null menuImages.
     */
    public final void releaseImages() {
        logoImages = null;
        menuImages = null;
    }

    /**
     * Must run before the splash screen is shown, because drawSplash indexes logoImages by
     * splashPhase.
     */
    public final void loadLogo() {
        logoImages = new Image[2];
        logoImages[0] = TextRenderer.loadImage("/other/logo_mobile.png");
        logoImages[1] = TextRenderer.loadImage("/other/logo");
        timestamp = System.currentTimeMillis();
        splashPhase = 0;
    }

    private void updateSplash() {
        // Phase 0 holds for more than 1000 ms and phase 1 for more than 1500 ms, then the splash
        // hands over to state 1, the sound prompt.
        switch (splashPhase) {
            case 0:
                if (System.currentTimeMillis() - timestamp > 1000L) {
                    Loader.setPhase(0);
                    Loader.setPhase(1);
                    splashPhase = 1;
                    timestamp = System.currentTimeMillis();
                }
                break;
            case 1:
                if (System.currentTimeMillis() - timestamp > 1500L) {
                	// Drops the logo images and zeroes the timer before the state change.
                	clearLogo();
                    GameState.setState(1);
                }
        }
    }

    private void drawSplash(Graphics graphics) {
        // Phase 0 draws on white (0xFFFFFF) and phase 1 on black.
        if (splashPhase > 0) {
            graphics.setColor(0);
        } else {
            graphics.setColor(16777215);
        }
        graphics.fillRect(0, 0, 360, 430);
        if (logoImages != null) {
            // Subtraction binds tighter than >>, so x is (360 - w) >> 1; a 200-pixel-wide logo
            // lands at x = 80.
            graphics.drawImage(logoImages[splashPhase], 360 - logoImages[splashPhase].getWidth() >> 1, 430 - logoImages[splashPhase].getHeight() >> 1, 0);
        }
    }

    private void clearLogo() {
        logoImages = null;
        timestamp = 0L;
    }

    private static void updateSoundPrompt() {
        // key bit masks as reported by GameCanvas
        if (GameCanvas.isPressed(524288)) {
        	GameCanvas.clearKeys();
            GameCanvas.soundSetting = 0;
            GameState.setState(2);
            Loader.setPhase(2);
            return;
        }
        if (GameCanvas.isPressed(262144) || GameCanvas.isPressed(32768)) {
        	GameCanvas.clearKeys();
            GameCanvas.soundSetting = 1;
            GameCanvas.playMidi("fight.mid");
            GameCanvas.midiPlayer.play();
            GameState.setState(2);
            Loader.setPhase(2);
        }
    }

    private static void drawSoundPrompt(Graphics graphics) {
        GameCanvas.drawPanel(graphics, 0, 0, 360, 430);
        // Asks whether to enable game sound. The bottom-left label means yes and the bottom-right
        // one means no. The right label's x subtracts one fontWidth because the label is a single
        // character.
        TextRenderer.drawText(graphics, "开启游戏声音？", GameConfig.halfScreenWidth, 215, 65, 16777215);
        TextRenderer.drawText(graphics, "是", 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
        TextRenderer.drawText(graphics, "否", 360 - GameConfig.fontWidth - 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
    }

    public final void loadFmImages() {
        fmImages = new Image[2];
        fmImages[0] = TextRenderer.loadImage("/other/fm0.png");
        fmImages[1] = TextRenderer.loadImage("/other/fm1.png");
        // Starts the 1000 ms window during which updatePressKey ignores keys.
        timestamp = System.currentTimeMillis();
    }

    private void resetPressKey() {
        // A timestamp of 0 makes the 1000 ms check pass at once on any later call.
        timestamp = 0L;
        pressKeyTimer = 0;
        blinkOn = false;
    }

    private void updatePressKey() {
        // A held key counts only after more than 1000 ms. The blink code below still runs during
        // the same call.
        if (System.currentTimeMillis() - timestamp > 1000L && GameCanvas.anyKeyHeld()) {
            GameState.setState(3);
            GameCanvas.clearKeys();
            resetPressKey();
            Loader.setPhase(3);
        }
        // From 0 to 3 the text is hidden, and from 4 to 7 it is shown. At 8 the counter resets
        // while blinkOn stays true, so each 9 updates give 4 hidden and 5 shown.
        if (pressKeyTimer < 4) {
            pressKeyTimer++;
            blinkOn = false;
        } else if (pressKeyTimer < 8) {
            pressKeyTimer++;
            blinkOn = true;
        } else {
            pressKeyTimer = 0;
        }
    }

    private void drawPressKey(Graphics graphics) {
        GameCanvas.drawPanel(graphics, 0, 0, 360, 430);
        if (fmImages[0] != null) {
            graphics.drawImage(fmImages[0], 0, 0, 0);
        }
        if (fmImages[1] != null) {
            graphics.drawImage(fmImages[1], 0, 430 - fmImages[1].getHeight(), 0);
        }
        if (blinkOn) {
            graphics.setColor(16777215);
            String s = "按任意键继续";
            // Right-aligned in the bottom corner: x is 360 minus the string's pixel width.
            graphics.drawString(s, 360 - GameConfig.font.stringWidth(s), 430 - GameConfig.fontHeight, 0);
        }
    }

    /**
     * Each resource loads only while null, so entering the menu again keeps what is already there.
     * If the title left fmImages null, only fm0 is loaded, because drawMenu reads only index 0.
     */
    private void loadMenuResources() {
        if (fmImages == null) {
            fmImages = new Image[1];
            fmImages[0] = TextRenderer.loadImage("/other/fm0.png");
        }
        if (menuImages == null) {
            menuImages = new Image[4];
            menuImages[0] = TextRenderer.loadImage("/other/r0");
            menuImages[1] = TextRenderer.loadImage("/other/r1");
            menuImages[2] = TextRenderer.loadImage("/other/r2");
            menuImages[3] = TextRenderer.loadImage("/other/fmenu");
        }
        if (recommendImage == null) {
            recommendImage = TextRenderer.loadImage("/recommend.png");
        }
        if (dimBuffer == null) {
            // half-transparent black overlay drawn behind dialogs
            Image image = Image.createImage(360, 430);
            Graphics graphics = image.getGraphics();
            graphics.setClip(0, 0, 360, 430);
            graphics.setColor(0);
            graphics.fillRect(0, 0, 360, 430);
            // 154800 = 360 * 430, one int per screen pixel.
            dimBuffer = new int[154800];
            image.getRGB(dimBuffer, 0, 360, 0, 0, 360, 430);
            for (int i = 0; i < dimBuffer.length; i++) {
                // & binds tighter than |, so each pixel keeps its RGB value and gets alpha 0x80,
                // which is about 50% opacity.
                dimBuffer[i] = 0x80000000 | dimBuffer[i] & 0xffffff;
            }
        }
        timestamp = System.currentTimeMillis();
    }

    public final void enterMenu() {
        // Restarts the music only if sound is on and no player exists yet.
        if (GameCanvas.soundSetting > 0 && GameCanvas.midiPlayer == null) {
            GameCanvas.playMidi("fight.mid");
            GameCanvas.midiPlayer.play();
        }
        loadMenuResources();
    }

    public final void releaseResources() {
        menuImages = null;
        fmImages = null;
        dimBuffer = null;
        recommendImage = null;
        // Resetting slideX makes the banner start on its left half next time.
        slideX = 0;
        timestamp = 0L;
    }

    private void drawMenu(Graphics graphics) {
        GameCanvas.drawPanel(graphics, 0, 0, 360, 430);
        graphics.setClip(0, 0, 360, 430);
        if (fmImages[0] != null) {
            graphics.drawImage(fmImages[0], 0, 0, 0);
        }
        if (menuImages != null) {
            // menuImages[3] is a strip of 6 equal rows, one for each menu entry. With a height of
            // 180, a row is 30 and baseY = 430 - 30 - 18 = 382.
            int centerX = 360 - menuImages[3].getWidth() >> 1;
            int baseY = 430 - menuImages[3].getHeight() / 6 - 18;
            // The extra tile covers any leftover width; a 50-pixel tile gives 8 tiles, reaching x
            // = 400.
            int tileCount = 360 / menuImages[0].getWidth() + 1;
            for (int i = 0; i < tileCount; i++) {
                graphics.drawImage(menuImages[0], i * menuImages[0].getWidth(), baseY - 2, 0);
            }
            TextRenderer.drawRegion(graphics, menuImages[1], centerX - 19, baseY - 3, 0, 0, menuImages[1].getWidth(), menuImages[1].getHeight(), 0);
            TextRenderer.drawRegion(graphics, menuImages[1], centerX - 19 + menuImages[1].getWidth(), baseY - 3, 0, 0, menuImages[1].getWidth(), menuImages[1].getHeight(), 2);
            TextRenderer.drawRegion(graphics, menuImages[2], centerX - 24 - menuImages[2].getWidth(), baseY + 6, 0, 0, menuImages[2].getWidth(), menuImages[2].getHeight(), 0);
            TextRenderer.drawRegion(graphics, menuImages[2], centerX - 19 + 2 * menuImages[1].getWidth() + 5, baseY + 6, 0, 0, menuImages[2].getWidth(), menuImages[2].getHeight(), 2);
            // Draws only the strip row that matches cursor; a cursor outside 0..5 draws no row.
            for (int i = 0; i < 6; i++) {
                if (i == GameState.cursor) {
                    int srcY = menuImages[3].getHeight() / 6 * i;
                    TextRenderer.drawRegion(graphics, menuImages[3], centerX, baseY, 0, srcY, menuImages[3].getWidth(), menuImages[3].getHeight() / 6, 0);
                    break;
                }
            }
        }
        if (recommendImage != null) {
            int halfWidth = recommendImage.getWidth() >> 1;
            int height = recommendImage.getHeight();
            // Draws half of the banner in the bottom-right corner, with slideX choosing the left
            // or right frame.
            TextRenderer.drawRegion(graphics, recommendImage, 360 - halfWidth, 430 - height, slideX, 0, halfWidth, height, 0);
        }
        // Each dialog first dims the whole screen with dimBuffer, which loadMenuResources must
        // have built. The soft keys read load and back. Two-character labels subtract 2 *
        // fontWidth.
        if (GameState.loadDialog != null) {
            graphics.drawRGB(dimBuffer, 0, 360, 0, 0, 360, 430, true);
            GameState.loadDialog.paint(graphics);
            TextRenderer.drawText(graphics, "读取", 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
            TextRenderer.drawText(graphics, "返回", 360 - GameConfig.fontWidth * 2 - 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
        }
        if (GameState.helpDialog != null) {
            graphics.drawRGB(dimBuffer, 0, 360, 0, 0, 360, 430, true);
            GameState.helpDialog.paint(graphics);
            TextRenderer.drawText(graphics, "返回", 360 - GameConfig.fontWidth * 2 - 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
        }
        if (GameState.soundDialog != null) {
            graphics.drawRGB(dimBuffer, 0, 360, 0, 0, 360, 430, true);
            GameState.soundDialog.paint(graphics);
            TextRenderer.drawText(graphics, "确认", 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
            TextRenderer.drawText(graphics, "返回", 360 - GameConfig.fontWidth * 2 - 5, 430 - GameConfig.fontHeight - 5, 0, 16777215);
        }
    }

    private void updateMenu() {
        if (recommendImage != null && System.currentTimeMillis() - timestamp > 500L) {
            slideX = (slideX == 0) ? (recommendImage.getWidth() >> 1) : 0;
            timestamp = System.currentTimeMillis();
        }
        int action = GameCanvas.pollAction();
        // An open dialog takes all input, checked in the order load, help, sound.
        if (GameState.loadDialog != null) {
            GameState.handleLoadInput(action);
            return;
        }
        if (GameState.helpDialog != null) {
            GameState.handleHelpInput(action);
            return;
        }
        if (GameState.soundDialog != null) {
            GameState.handleSoundInput(action);
            return;
        }
        // Actions 0 and 2 decrement cursor, wrapping from 0 to 5. Actions 1 and 3 increment it,
        // wrapping from 5 to 0. Actions 4 and 30 select the entry under the cursor. Action 31 goes
        // to state 5.
        switch (action) {
            case 0:
            case 2:
                if (--GameState.cursor < 0) {
                    GameState.cursor = 5;
                    break;
                }
                break;
            case 1:
            case 3:
                if (++GameState.cursor == 6) {
                    GameState.cursor = 0;
                    return;
                }
                break;
            case 4:
            case 30:
                switch (GameState.cursor) {
                    case 0:
                        // Frees the menu images before leaving for state 15.
                        releaseResources();
                        GameState.setState(15);
                        return;
                    case 1:
                        GameState.autoSave = false;
                        GameState.subState = 1;
                        Loader.prepareMenu();
                        GameState.loadDialog = Loader.createDialog(10);
                        return;
                    case 2:
                        // The sound flag is copied before the sound dialog opens.
                        GameState.soundChoice = GameCanvas.soundSetting;
                        GameState.soundDialog = Loader.createDialog(11);
                        return;
                    case 3:
                        GameState.helpDialog = Loader.createDialog(12);
                        Loader.prepareHelp();
                        return;
                    case 4:
                        // State 4 still draws the menu, and fmImages and dimBuffer are not
                        // released here.
                        Loader.unloadAll();
                        GameCanvas.clearKeys();
                        GameState.setState(4);
                        return;
                    case 5:
                        GameState.exitRequested = true;
                        return;
                }
                break;
            case 31:
                GameState.setState(5);
                return;
        }
    }

    private static void checkTransition() {
        // In state 4, any held key returns to the menu state.
        if (GameCanvas.anyKeyHeld()) {
            GameState.setState(3);
        }
    }

    private void drawList(Graphics graphics) {
        graphics.setClip(0, 0, 360, 430);
        graphics.drawRGB(dimBuffer, 0, 360, 0, 0, 360, 430, true);
        // Draws one line per Loader.menuItems entry, one font height apart, starting at y = 30.
        for (int i = 0; i < Loader.menuItems.length; i++) {
            TextRenderer.drawText(graphics, Loader.menuItems[i], 10, i * GameConfig.fontHeight + 30, 0, 16777215);
        }
    }

    public final void updateState() {
        // States outside 0 to 4 do nothing.
        switch (GameState.screenState) {
            case 0:
                updateSplash();
                return;
            case 1:
                updateSoundPrompt();
                return;
            case 2:
                updatePressKey();
                return;
            case 3:
                updateMenu();
                return;
            case 4:
                checkTransition();
                break;
        }
    }

    public final void render(Graphics graphics) {
        switch (GameState.screenState) {
            case 0:
                drawSplash(graphics);
                return;
            case 1:
                drawSoundPrompt(graphics);
                return;
            case 2:
                drawPressKey(graphics);
                return;
            case 3:
                drawMenu(graphics);
                return;
            case 4:
                // State 4 draws the menu first, then the list over it.
                drawMenu(graphics);
                drawList(graphics);
                return;
        }
    }
}
