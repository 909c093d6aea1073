/*
 * Turns key codes and touch taps into bit masks and maps them to game action codes, and draws the
 * game into a 360x430 off-screen image that it then copies to the screen. keyPressed, keyReleased
 * and pointerPressed update the live masks through keyToMask. latchKeys freezes them into the
 * snapshots that isPressed and isHeld read, and resolveAction turns those snapshots into one
 * action code. paint draws the touch background, has drawOverlay pick a dialog or scene from
 * GameState flags, and copies the buffer to the top of the screen. All input state is static, so
 * latchKeys must run once per frame before resolveAction or new presses stay invisible.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布类，负责渲染和输入处理
 */
public final class GameCanvas extends Canvas {
    // 按键状态
    public static int heldKeys = 0;
    /**
     * Collects every key pressed since the last latchKeys, so a tap pressed and released between
     * two frames still counts as a press in the next frame.
     */
    public static int pressedLatch = 0;
    /**
     * Collects the masks of keys released since the last latchKeys; latchKeys and clearKeys reset
     * it.
     */
    public static int releasedLatch = 0;
    /**
     * Frozen copy of heldKeys taken in latchKeys, so every isHeld check in one frame sees the same
     * keys.
     */
    public static int heldSnapshot = 0;
    /**
     * Frozen copy of pressedLatch; a bit stays here for exactly one frame, until the next
     * latchKeys overwrites it.
     */
    public static int pressedSnapshot = 0;
    
    // 输入控制
    public static boolean initialized;
    /**
     * When false, resolveAction returns -1 before looking at any key.
     */
    public static boolean inputEnabled = true;
    /**
     * Returned once by resolveAction(true) while initialized is false, then reset to -1, so it is
     * never reported twice.
     */
    public static int queuedAction = -1;
    /**
     * When not -1, resolveAction lets only this exact action code through and turns every other
     * result into -1.
     */
    public static int lockedAction = -1;
    /**
     * When this is 30, the 0x40000 key no longer yields action 30 and falls through to the later
     * checks.
     */
    public static int currentState;
    
    // MIDI音频
    public static MidiPlayer midiPlayer;
    
    public static int soundSetting = 0;
    public static int topPanelY = 0;
    
    /**
     * Everything the game draws goes into this image through drawOverlay, and paint copies it to
     * the screen's top-left.
     */
    private Image backBuffer;
    private Graphics backBufferGraphics;
    
    public GameCanvas() {
        if (this.backBuffer == null) {
            this.backBuffer = Image.createImage(360, 430);
            this.backBufferGraphics = this.backBuffer.getGraphics();
        }
        this.setFullScreenMode(true);
        // Once this is set, resolveAction(true) stops returning only queued actions and maps real
        // keys.
        initialized = true;
    }
    
    public static final boolean isPressed(int mask) {
        return (pressedSnapshot & mask) != 0;
    }
    
    private static boolean isHeld(int mask) {
        return (heldSnapshot & mask) != 0;
    }
    
    /**
     * Reads the live heldKeys, not the snapshot, so it also sees keys pressed after the last
     * latchKeys.
     */
    public static final boolean anyKeyHeld() {
        return heldKeys != 0;
    }
    
    public static final int pollAction() {
        return resolveAction(true);
    }
    
    /**
     * 解析用户输入为动作
     * @param usePolled 为 true 且未初始化时只返回排队的动作
     * @return 动作代码
     */
    public final static int resolveAction(boolean usePolled) {
        // The if-chain order is the priority: confirm keys, then special keys, then direction
        // presses, then direction holds. For example, if 0x40 is pressed while 0x800 is held, the
        // result is 4.
        int action = -1;
        
        if (!inputEnabled) {
            return -1;
        }
        
        // 处理队列动作
        if (usePolled && !initialized) {
            if (queuedAction >= 0) {
                int queued = queuedAction;
                queuedAction = -1;
                return queued;
            }
            return -1;
        }
        
        // 按键映射
        if (isPressed(0x40) || isPressed(0x8000)) {
            action = 4;  // 确认键按下
        } else if (isHeld(0x40) || isHeld(0x8000)) {
            action = 9;  // 确认键持续
        } else if (isPressed(0x4)) {
            // Digit '1' has code 49, which keyToMask turns into 1<<2 = 0x4.
            action = 10;  // 数字键1
        } else if (isPressed(0x10)) {
            action = 11;  // 数字键3
        } else if (isPressed(0x100)) {
            action = 12;  // 数字键7
        } else if (isPressed(0x400)) {
            action = 13;  // 数字键9
        } else if (isPressed(0x10000)) {
            action = 20;  // *键
        } else if (isPressed(0x20000)) {
            action = 21;  // #键
        } else if (isPressed(0x40000) && currentState != 30) {
            action = 30;
        } else if (isPressed(0x80000)) {
            action = 31;
        } else if (isPressed(0x2)) {
            // Digit '0' has code 48, giving 1<<1 = 0x2.
            action = 99;  // 数字键0
        } else if (isPressed(0x800) || isPressed(0x8)) {
            // Each direction accepts two masks. Digit '2' gives 1<<3 = 0x8 and the up key gives
            // 0x800, so both produce action 0.
            action = 0;  // 上
        } else if (isPressed(0x1000) || isPressed(0x200)) {
            action = 1;  // 下
        } else if (isPressed(0x2000) || isPressed(0x20)) {
            action = 2;  // 左
        } else if (isPressed(0x4000) || isPressed(0x80)) {
            action = 3;  // 右
        } else if (isHeld(0x800) || isHeld(0x8)) {
            action = 5;  // 上持续
        } else if (isHeld(0x1000) || isHeld(0x200)) {
            action = 6;  // 下持续
        } else if (isHeld(0x2000) || isHeld(0x20)) {
            action = 7;  // 左持续
        } else if (isHeld(0x4000) || isHeld(0x80)) {
            action = 8;  // 右持续
        } else if (anyKeyHeld()) {
            // Reached when a key is still held but was not pressed this frame and is neither a
            // confirm nor a direction key. For example, holding '1' past its first frame leaves
            // 0x4 in heldSnapshot with pressedSnapshot 0, giving 999.
            action = 999;  // 其他按键
        }
        
        // 检查锁定动作
        if (lockedAction != -1 && lockedAction != action) {
            action = -1;
        }
        
        return action;
    }
    
    /**
     * Wipes both the live and the snapshot state, so no key carries over from before the call.
     */
    public static final void clearKeys() {
        heldKeys = 0;
        pressedLatch = 0;
        releasedLatch = 0;
        heldSnapshot = 0;
        pressedSnapshot = 0;
    }
    
    public static final void latchKeys() {
        // The latch becomes this frame's press set and is then emptied. heldKeys is copied but
        // left as is, because keys still down stay held.
        pressedSnapshot = pressedLatch;
        heldSnapshot = heldKeys;
        pressedLatch = 0;
        releasedLatch = 0;
    }
    
    /**
     * 将按键代码转换为位掩码
     * @param keyCode 按键代码
     * @return 对应的位掩码
     */
    private final static int keyToMask(int keyCode) {
        // Negative codes are folded to positive, so -5, which pointerPressed sends, maps the same
        // as 5.
        int code = keyCode < 0 ? -keyCode : keyCode;
        int mask = 0;
        
        // 特殊按键
        if (code == 35) { // '#'
            mask = 0x20000;
        } else if (code == 42) { // '*'
            mask = 0x10000;
        } else if (code == 53) { // '5'
            mask = 0x8000;
        } else if (code >= 48 && code <= 57) { // '0'-'9'
            // Covers the digits other than '5', which is caught above: '0' (48) gives 0x2, '9'
            // (57) gives 0x400.
            mask = 1 << (code - 47);
        } else {
            // 其余按键按配置映射
            switch (GameConfig.keyLayout) {
                case 1:
                    if (code == 20) {
                        mask = 0x8000;
                    } else if (code == 22) {
                        mask = 0x40000;
                    } else if (code == 21) {
                        mask = 0x80000;
                    } else if (code == 1) {
                        mask = 0x800;
                    } else if (code == 6) {
                        mask = 0x1000;
                    } else if (code == 2) {
                        mask = 0x2000;
                    } else if (code == 5) {
                        mask = 0x4000;
                    }
                    break;
                // Only these layouts map the touch codes 10 to 13, 98 and 99. Under the other
                // layouts those taps give mask 0.
                case 2:
                case 0:
                    if (code == 5) {
                        mask = 0x8000;
                    } else if (code == 6) {
                        mask = 0x40000;
                    } else if (code == 7) {
                        mask = 0x80000;
                    } else if (code == 1) {
                        mask = 0x800;
                    } else if (code == 2) {
                        mask = 0x1000;
                    } else if (code == 3) {
                        mask = 0x2000;
                    } else if (code == 4) {
                        mask = 0x4000;
                    } else if (code == 10) {
                        mask = 0x4;
                    } else if (code == 11) {
                        mask = 0x10;
                    } else if (code == 12) {
                        mask = 0x100;
                    } else if (code == 13) {
                        mask = 0x400;
                    } else if (code == 99) {
                        mask = 0x2;
                    } else if (code == 98) {
                        mask = 0x10000;
                    } else if (code == 21) {
                        mask = 0x20000;
                    }
                    break;
                case 3:
                    if (code == 5) {
                        mask = 0x8000;
                    } else if (code == 21) {
                        mask = 0x40000;
                    } else if (code == 22) {
                        mask = 0x80000;
                    } else if (code == 1) {
                        mask = 0x800;
                    } else if (code == 2) {
                        mask = 0x1000;
                    } else if (code == 3) {
                        mask = 0x2000;
                    } else if (code == 4) {
                        mask = 0x4000;
                    }
                    break;
                case 4:
                    if (code == 5) {
                        mask = 0x8000;
                    } else if (code == 21) {
                        mask = 0x40000;
                    } else if (code == 22) {
                        mask = 0x80000;
                    } else if (code == 1) {
                        mask = 0x800;
                    } else if (code == 2) {
                        mask = 0x1000;
                    } else if (code == 3) {
                        mask = 0x2000;
                    } else if (code == 4) {
                        mask = 0x4000;
                    }
                    break;
            }
        }
        
        return mask;
    }
    
    public static void playMidi(String filename) {
        // stopMidi sets midiPlayer to null, so the null check below always passes and a fresh
        // player opens the new file.
        stopMidi();
        if (midiPlayer == null) {
            midiPlayer = new MidiPlayer();
            midiPlayer.open(filename, "audio/midi", -1);
        }
    }
    
    public static void stopMidi() {
        if (midiPlayer != null) {
            midiPlayer.stop();
            midiPlayer.close();
            midiPlayer = null;
        }
    }
    
    public final void keyPressed(int keyCode) {
        // Sets the bit in both the latch and the held set: the latch records the press for the
        // next frame, and heldKeys keeps it until release.
        int mask = keyToMask(keyCode);
        pressedLatch |= mask;
        heldKeys |= mask;
    }
    
    public final void keyReleased(int keyCode) {
        // Clears only the held bit. The press stays in pressedLatch, so a quick tap is still seen
        // by the next latchKeys.
        int mask = keyToMask(keyCode);
        releasedLatch |= mask;
        heldKeys &= ~mask;
    }
    
    public final void pointerPressed(int x, int y) {
        // Clearing first makes the tapped region the only key down. The regions lie below the
        // 430-pixel game area, where paint draws the background image. They are tested in order
        // and the first match wins, so (150,511) hits the first region, not the third. For
        // example, a tap at (170,540) sends -5, which gives 0x8000 and action 4 under layouts 0,
        // 2, 3 and 4, but 0x4000 and action 3 under layout 1.
        clearKeys();
        
        // 触摸屏控制区域，映射为对应的按键代码
        if (x >= 147 && x <= 208 && y >= 511 && y <= 572) {
            keyPressed(-5);
        } else if (x >= 29 && x <= 72 && y >= 585 && y <= 632) {
            keyPressed(98);
        } else if (x >= 143 && x <= 214 && y >= 447 && y <= 512) {
            keyPressed(1);
        } else if (x >= 145 && x <= 210 && y >= 574 && y <= 634) {
            keyPressed(2);
        } else if (x >= 80 && x <= 149 && y >= 513 && y <= 576) {
            keyPressed(3);
        } else if (x >= 207 && x <= 276 && y >= 509 && y <= 571) {
            keyPressed(4);
        } else if (x >= 20 && x <= 65 && y >= 456 && y <= 496) {
            keyPressed(10);
        } else if (x >= 93 && x <= 140 && y >= 455 && y <= 498) {
            keyPressed(11);
        } else if (x >= 217 && x <= 260 && y >= 454 && y <= 501) {
            keyPressed(12);
        } else if (x >= 289 && x <= 339 && y >= 454 && y <= 503) {
            keyPressed(13);
        } else if (x >= 291 && x <= 335 && y >= 589 && y <= 634) {
            keyPressed(99);
        } else if (x >= 87 && x <= 130 && y >= 589 && y <= 630) {
            keyPressed(21);
        } else if (x >= 285 && x <= 345 && y >= 526 && y <= 558) {
            // Under layouts 0 and 2, code 7 gives 0x80000 (action 31) and code 6 below gives
            // 0x40000 (action 30).
            keyPressed(7);
        } else if (x >= 12 && x <= 73 && y >= 530 && y <= 560) {
            keyPressed(6);
        }
    }
    
    public final void pointerReleased(int x, int y) {
        // Only the held state ends here: pressedLatch keeps the tap until the next latchKeys.
        heldKeys = 0;
    }
    
    private static void drawQuitDialog(Graphics g) {
        String message = "是否退出游戏";
        // Centers by the measured string width; >>1 halves the free space.
        int x = (360 - GameConfig.font.stringWidth(message)) >> 1;
        int y = (430 - GameConfig.fontHeight) >> 1;
        
        drawPanel(g, 0, 0, 360, 430);
        TextRenderer.drawText(g, message, x, y, 0, 0xFFFFFF);
        TextRenderer.drawText(g, "确认", 4, 430 - GameConfig.fontHeight, 0, 0xFFFFFF);
        // Right-aligns the two-character label assuming each character is fontWidth wide, with a
        // 4-pixel margin.
        TextRenderer.drawText(g, "取消", 360 - 2 * GameConfig.fontWidth - 4, 
                430 - GameConfig.fontHeight, 0, 0xFFFFFF);
    }
    
    private static void drawSaveDialog(Graphics g) {
        String message = "请及时保存游戏，以免因此操作导致游戏进度丢失，确定返回主菜单，取消返回游戏";
        // Wraps the text to the panel width minus one fontWidth margin on each side; lines are
        // spaced fontHeight + 2 apart.
        String[] lines = TextRenderer.wrapText(GameConfig.font, message, 360 - 2 * GameConfig.fontWidth);
        
        drawPanel(g, 0, 0, 360, 430);
        
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(g, lines[i], GameConfig.fontWidth, 
                    GameConfig.fontHeight + i * (GameConfig.fontHeight + 2), 0, 0xFFFFFF);
        }
        
        TextRenderer.drawText(g, "确认", 0, 430 - GameConfig.fontHeight, 0, 0xFFFFFF);
        TextRenderer.drawText(g, "取消", 360 - 2 * GameConfig.fontWidth, 
                430 - GameConfig.fontHeight, 0, 0xFFFFFF);
    }
    
    public static void drawPanel(Graphics g, int x, int y, int width, int height) {
        // Resets the clip to the whole buffer, then fills the outer color and an inner rectangle
        // inset by 2 pixels on every side, leaving a 2-pixel border.
        g.setClip(0, 0, 360, 430);
        g.setColor(2910028);
        g.fillRect(x, y, width, height);
        g.setColor(2757646);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
    }
    
    public static void shakeTranslate(Graphics g, int amplitude) {
        if (GameState.shakeEnabled) {
            // The modulo wraps shakeStep over the offset table. Graphics.translate adds to the
            // current origin, so repeated calls on the same g accumulate.
            int offset = GameConfig.offsetSteps[GameState.shakeStep % GameConfig.offsetSteps.length];
            g.translate(0, offset * amplitude);
        }
    }
    
    public static void flashBackground(Graphics g, int color1, int color2) {
        if (GameState.flashEnabled) {
            // color1 fills one frame in four and color2 the other three.
            if (GameState.flashCounter % 4 == 0) {
                g.setColor(color1);
            } else {
                g.setColor(color2);
            }
            g.fillRect(0, 0, 360, 430);
        }
    }
    
    public final void paint(Graphics g) {
        // rendering stays false while drawing and becomes true once the frame is done.
        GameState.rendering = false;
        // 使用游戏字体
        g.setFont(GameConfig.font);
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setColor(55, 153, 153);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        
        // Portrait only: the background goes at y=430, below the buffer, and the buffer is filled
        // by drawOverlay and then copied to the top. Landscape clears to black using swapped width
        // and height.
        if (this.getWidth() < this.getHeight()) {
            // 竖屏模式
            g.drawImage(GameState.background, 0, 430, 0);
            
            g.setColor(0);
            drawOverlay(this.backBufferGraphics);
            g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            // 横屏模式
            g.setColor(0);
            g.setClip(0, 0, GameConfig.screenHeight, GameConfig.screenWidth);
            g.fillRect(0, 0, GameConfig.screenHeight, GameConfig.screenWidth);
        }
        
        GameState.rendering = true;
    }
    
    private static void drawOverlay(Graphics g) {
        // Every exit path sets rendering back to true. Dialogs take priority in order: quit, save,
        // hidden, pause, then the current scene.
        GameState.rendering = false;
        g.setFont(GameConfig.font);
        g.setClip(0, 0, 360, 430);
        g.setColor(0);
        g.fillRect(0, 0, 360, 430);
        
        // 对话框状态
        if (GameState.showQuitDialog) {
            drawQuitDialog(g);
            GameState.rendering = true;
            return;
        }
        
        if (GameState.showSaveDialog) {
            drawSaveDialog(g);
            GameState.rendering = true;
            return;
        }
        
        if (GameState.hidden) {
            GameState.rendering = true;
            return;
        }
        
        if (GameState.pauseDialog) {
            String message = "游戏暂停";
            // This centers by character count times fontWidth, so it fits full-width text
            // only.
            int x = (360 - message.length() * GameConfig.fontWidth) >> 1;
            int y = (430 - GameConfig.fontHeight) >> 1;
            TextRenderer.drawText(g, message, x, y, 20, 0xFFFFFF);
            TextRenderer.drawText(g, "恢复游戏", 360 - 4 * GameConfig.fontWidth, 
                    430 - GameConfig.fontHeight, 0, 0xFFFFFF);
            GameState.rendering = true;
            return;
        }
        
        // Exceptions from a scene are caught and printed, so the frame still finishes and
        // rendering is set to true.
        try {
            switch (GameState.screenState) {
                // Screen states 0 to 4 draw the menu scene, the next group draws the game scene,
                // and 15 and 31 draw the intro scene. Any other state leaves the buffer black.
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    if (GameState.menuScene != null) {
                        GameState.menuScene.render(g);
                    }
                    break;
                    
                case 9:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 27:
                case 32:
                    if (GameState.gameScene != null) {
                        GameState.gameScene.paint(g);
                    }
                    break;
                    
                case 15:
                case 31:
                    if (GameState.introScene != null) {
                        GameState.introScene.paint(g);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        GameState.rendering = true;
    }
    
    public final void hideNotify() {
        // Unless suspending is disabled, hiding marks the game hidden, raises the pause dialog and
        // stops music. Keys are cleared in every case, so no key stays stuck down after the
        // switch.
        if (!GameState.suspendDisabled) {
            GameState.hidden = true;
            GameState.pauseDialog = true;
            stopMidi();
        }
        clearKeys();
    }
    
    public final void showNotify() {
        // Only hidden is cleared here; pauseDialog stays set, so the pause screen keeps showing
        // after the canvas returns.
        GameState.hidden = false;
    }
}
