/*
 * Holds one MMAPI player for a tune read from the jar: open builds and realizes it from the named
 * resource, play and stop start and halt it, and close releases it. Play and stop skip a null
 * player and swallow errors.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one tune from the jar's resources.
 */
public final class MidiPlayer {
    public Player player;

    /**
     * A loopCount of -1 repeats the tune until it is stopped.
     */
    public final void open(String name, String type, int loopCount) {
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            player = Manager.createPlayer(in, type);
            player.realize();
            player.setLoopCount(loopCount);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed open leaves no player, so later play and stop calls do nothing.
            player = null;
        }
    }

    public final void play() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
