package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator without a window, as the README does, and lets a test feed
 * keys and run frames the way the MIDlet's own loop does.
 */
final class Game {
    static GameCanvas canvas;
    static Image screen;

    static void start() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "360", "640",
                "unnamed.GameMIDlet" });
        long end = System.currentTimeMillis() + 10000;
        while (canvas == null && System.currentTimeMillis() < end) {
            Displayable current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            if (current instanceof GameCanvas) {
                canvas = (GameCanvas) current;
            }
            Thread.sleep(20);
        }
        screen = Image.createImage(360, 640);
    }

    /** Waits for the splash to pass, then ends the MIDlet's loop, so every later frame is the test's own. */
    static void startAndTakeOver() throws Exception {
        start();
        waitForState(1, 10000);
        GameState.exitRequested = true;
        while (MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet) {
            Thread.sleep(20);
        }
        GameState.exitRequested = false;
        // The emulator hid the canvas when the MIDlet ended; show it again, unpaused.
        canvas.showNotify();
        GameState.pauseDialog = false;
    }

    static void waitForState(int state, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (GameState.screenState != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** One frame as GameMIDlet.run makes it: latch the keys, update, paint. */
    static void frame() {
        GameCanvas.latchKeys();
        GameState.update();
        canvas.paint(screen.getGraphics());
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** A key pressed for one frame, then released for one. */
    static void tap(int keyCode) {
        canvas.keyPressed(keyCode);
        frame();
        canvas.keyReleased(keyCode);
        frame();
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
}
