package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: builds the canvas and the menu, shows the splash and runs the frame loop until the
 * game asks to exit.
 */
public final class GameMIDlet extends MIDlet implements Runnable {
    private static final long FRAME_MILLIS = 50L;
    private GameCanvas canvas;

    protected final void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
            GameState.menuScene = new MainScreen();
            GameState.background = TextRenderer.loadImage("/other/keypad.png");
            GameState.menuScene.loadLogo();
            GameState.setState(0);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        } else {
            canvas.showNotify();
        }
    }

    /**
     * A paused MIDlet pauses the game as a hidden canvas does; startApp shows it again.
     */
    protected final void pauseApp() {
        canvas.hideNotify();
    }

    protected final void destroyApp(boolean unconditional) {
        GameCanvas.stopMidi();
    }

    public final void run() {
        while (!GameState.exitRequested) {
            long start = System.currentTimeMillis();
            GameCanvas.latchKeys();
            GameState.update();
            canvas.repaint();
            canvas.serviceRepaints();
            long left = FRAME_MILLIS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        destroyApp(true);
        notifyDestroyed();
    }
}
