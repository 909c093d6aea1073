/*
 * Plays a four-page intro in which each page shows an animated actor and one wrapped story line,
 * with fades through a black overlay between pages. setStage(0) must run first, because it loads
 * the four actors and builds a 360x430 opaque black ARGB pixel array that acts as the overlay.
 * Each update then advances a phase machine for the current page (step): phase 0 fades the overlay
 * out, phase 1 holds the page, and phase 2 fades the overlay back in and moves to the next page.
 * paint draws the page, draws the overlay only while a fade is running, and always draws a skip
 * label. The last page or the skip key sets GameState.newGame to 1 and switches to state 22.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Intro story sequence.
 * Shows four illustrated pages with text, fading between them through a black overlay.
 */
public final class IntroScene {

    /**
     * Set when the overlay finishes fading out and used to time the hold phase.
     */
    private long startTime;
    private Image buffer;
    private int[] pixels;

    /**
     * Index of the current page, from 0 to 3, into both actors and storyLines.
     */
    private int step = 0;
    private int phase = 0;
    private Actor[] actors;
    // --- Intro story lines rendered sequentially ---
    private String[] storyLines = new String[] {
        "\u516c\u5143979\u5e74\uff0c\u8fbd\u56fd\u5927\u4e3e\u8fdb\u72af\u4e2d\u539f\uff0c\u751f\u7075\u6d82\u70ad\uff0c\u540d\u4e0d\u804a\u751f",
        "\u5b8b\u592a\u5b97\u9707\u6012\uff0c\u6d3e\u5927\u5c06\u6768\u7ee7\u4e1a\u548c\u4ed6\u7684\u516b\u4f4d\u513f\u5b50\u9547\u5b88\u8fb9\u5173",
        "\u6768\u5bb6\u5c06\u6240\u5230\u4e4b\u5904\uff0c\u8fbd\u519b\u95fb\u98ce\u4e27\u80c6\uff0c\u4e00\u65f6\u4e0d\u6562\u5c0f\u89c6\u4e2d\u539f",
        "\u4f46\u597d\u666f\u4e0d\u957f\uff0c\u8fbd\u56fd\u5143\u5e05\u547c\u5ef6\u8d5e\u8bbe\u4f0f\uff0c\u6768\u5bb6\u5c06\u4e00\u95e8\u5fe0\u70c8\u88ab\u654c\u519b\u56e2\u56e2\u56f4\u4f4f\u2026\u2026"
    };
    /**
     * Vertical anchor for a page: the actor is drawn at artY + 30 and the text starts at artY +
     * 70.
     */
    private int artY = 145;

    public IntroScene() {
    }

    /**
     * Prepare intro assets for the provided stage.
     */
    public final void setStage(int stage) {
        // Only stage 0 does any work; any other value falls into default and returns.
        switch (stage) {
            case 0:
                actors = new Actor[4];
                actors[0] = Assets.loadActor((short) 230, false);
                actors[1] = Assets.loadActor((short) 231, false);
                actors[2] = Assets.loadActor((short) 232, false);
                actors[3] = Assets.loadActor((short) 233, false);
                step = 0;
                phase = 0;
                // The mutable image exists only to produce black pixels; mutable images are
                // opaque, so getRGB gives 360 * 430 = 154800 values with alpha 255, and the first
                // fade starts from full black.
                buffer = Image.createImage(360, 430);
                Graphics graphics = buffer.getGraphics();
                graphics.setClip(0, 0, 360, 430);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 430);
                pixels = new int[360 * 430];
                buffer.getRGB(pixels, 0, 360, 0, 0, 360, 430);
                GameCanvas.initialized = false;
            default:
                return;
        }
    }

    // Steps the alpha of every pixel by 9 * direction; returns false once nothing changed.
    private static boolean fadeAlpha(int[] pixels, int direction) {
        boolean changed = false;
        int alpha = 0;
        int adjusted = 0;

        for (int index = 0; index < pixels.length; ++index) {
            // The unsigned shift keeps the alpha in the range 0 to 255 even though bit 31 is the
            // sign bit.
            alpha = (pixels[index] & (0xFF << 24)) >>> 24;
            // From 255, fading out reaches 3 after 28 calls and is clamped to 0 on the 29th; the
            // 30th call changes nothing and returns false, so each fade lasts about 30 updates.
            adjusted = alpha + direction * 9;
            if (direction > 0) {
                if (alpha < 255) {
                    pixels[index] = (adjusted > 255 ? 255 : adjusted) << 24 | pixels[index] & 0xFFFFFF;
                    changed = true;
                }
            } else if (alpha > 0) {
                pixels[index] = (adjusted < 0 ? 0 : adjusted) << 24 | pixels[index] & 0xFFFFFF;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * On pages 0 to 2 the actor gets move(-1) on every frame. On the last page it gets move(1)
     * only until it reports finished, unless instant forces the move.
     */
    private void stepActor(boolean instant) {
        switch (step) {
            case 3:
                if (instant) {
                    actors[step].move(1);
                } else if (!actors[step].finished()) {
                    actors[step].move(1);
                }
                break;
            default:
                actors[step].move(-1);
        }
    }

    private void updateIntro() {
        // Only screen state 15 runs the intro; update also routes state 31 here, and that state
        // immediately switches to state 3.
        if (GameState.screenState == 15) {
            // skip key ends the intro
            if (GameCanvas.isPressed(524288)) {
                GameState.newGame = 1;
                GameState.setState(22);
                return;
            }
            switch (phase) {
                case 0:
                    // Fade the black overlay out, then start the page timer
                    if (!fadeAlpha(pixels, -1)) {
                        phase++;
                        startTime = System.currentTimeMillis();
                    } else {
                        stepActor(false);
                    }
                    break;
                case 1:
                    // Hold the current page for a while
                    if (step < 3) {
                        if (System.currentTimeMillis() - startTime > 5000L) {
                            phase++;
                            startTime = 0;
                        } else {
                            stepActor(false);
                        }
                    } else if (actors[step].finished() || System.currentTimeMillis() - startTime > 7000L) {
                        GameState.newGame = 1;
                        GameState.setState(22);
                    } else {
                        stepActor(false);
                    }
                    break;
                case 2:
                    // Fade to black, then advance to the next page
                    if (!fadeAlpha(pixels, 1)) {
                        // step only increases here, and phase 2 is reached only while step is
                        // below 3, so step never goes past the last page.
                        phase = 0;
                        step++;
                        // The new page's actor takes one forced move before its fade-in begins.
                        stepActor(true);
                    } else {
                        stepActor(false);
                    }
            }
        } else {
            GameState.setState(3);
        }
    }

    public final void update() {
        switch (GameState.screenState) {
            case 15:
            case 31:
                updateIntro();
                break;
        }
    }

    private void drawIntro(Graphics graphics) {
        graphics.setClip(0, 0, 360, 430);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 360, 430);
        // The background is cleared to black on every frame before the actor is drawn centred at
        // halfScreenWidth.
        actors[step].draw(graphics, GameConfig.halfScreenWidth, artY + 30);
        String[] lines = TextRenderer.wrapText(GameConfig.font, storyLines[step], 360 - GameConfig.fontWidth * 4);
        for (int i = 0; i < lines.length; ++i) {
            TextRenderer.drawText(graphics, lines[i], GameConfig.fontWidth * 2, i * GameConfig.fontHeight + artY + 70, 0, 0xFFFFFF);
        }
        switch (phase) {
            case 0:
            case 2:
                // No break follows, so fading phases draw the overlay and then fall through to the
                // skip label. The label is therefore drawn on every phase and always sits above
                // the overlay, in the bottom-right corner 5 pixels in from the edges.
                graphics.drawRGB(pixels, 0, 360, 0, 0, 360, 430, true);
            default:
                TextRenderer.drawText(graphics, "\u8df3\u8fc7", 360 - GameConfig.fontWidth * 2 - 5,
                    430 - GameConfig.fontHeight - 5, 0, 0xFF0000);
        }
    }

    public final void paint(Graphics graphics) {
        switch (GameState.screenState) {
            case 15:
                drawIntro(graphics);
        }
    }

    /**
     * Must run only after setStage(0), because it dereferences actors. Each actor is removed from
     * Assets.actorCache under the decimal string of its id before it is released.
     */
    public final void releaseResources() {
        buffer = null;
        pixels = null;
        for (int i = 0; i < actors.length; ++i) {
            String key = "" + actors[i].id;
            Assets.actorCache.remove(key);
            actors[i].release();
            actors[i] = null;
        }
        actors = null;
        storyLines = null;
    }
}
