package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Actors' pictures, loaded once and shared by every actor of the same id.
 */
public final class Assets {
    /** The pictures keyed by the actor id as a decimal string. */
    public static Hashtable actorCache = new Hashtable();

    public static final Actor loadActor(short id, boolean mirrored) {
        String key = "" + id;
        Image image = (Image) actorCache.get(key);
        if (image == null) {
            image = TextRenderer.loadImage("/actor/" + id + ".png");
            if (image != null) {
                actorCache.put(key, image);
            }
        }
        return new Actor(id, image, mirrored);
    }
}
