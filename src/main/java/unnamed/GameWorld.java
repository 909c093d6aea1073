package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The world of the game: the player, the camera, the entities, the quest and the menu selection
 * that widgets read.
 */
public final class GameWorld {
    public static Player player;
    public static Camera camera = new Camera();
    public static Vector mobs = new Vector();
    public static Vector entities = new Vector();
    /** The loot of the last pickup, each {kind, subtype, amount}. */
    public static Vector lootMessages = new Vector();
    public static long lootMessageTime;
    /** Each int[] {_, kind, itemId, required, slot}. */
    public static Vector questTargets = new Vector();
    public static int[] questProgress = new int[0];
    public static int anchorX;
    public static int anchorY;
    public static int[] menuValues = new int[1];
    public static int menuIndex;
    public static int menuFirst;

    /**
     * Writes the player's state to the record store: coins, money, position, quest progress, the
     * items and which of the placed pickups are left.
     */
    public static final void save(Vector pickups) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(player.coins);
            out.writeInt(player.money);
            out.writeInt(player.x);
            out.writeInt(player.y);
            out.writeInt(questProgress.length);
            for (int i = 0; i < questProgress.length; i++) {
                out.writeInt(questProgress[i]);
            }
            out.writeInt(player.items.size());
            for (Enumeration e = player.items.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                out.writeUTF(key);
                out.writeInt(((Integer) player.items.get(key)).intValue());
            }
            out.writeInt(pickups.size());
            for (int i = 0; i < pickups.size(); i++) {
                out.writeBoolean(mobs.contains(pickups.elementAt(i)));
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("save", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved record, read from its start, or null when nothing is saved.
     */
    public static final DataInputStream openSave() {
        try {
            RecordStore store = RecordStore.openRecordStore("save", false);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the saved state back into the player and the quest, and takes away the pickups that
     * were gone.
     */
    public static final void restore(Vector pickups) {
        DataInputStream in = openSave();
        if (in == null) {
            return;
        }
        try {
            player.coins = in.readInt();
            player.money = in.readInt();
            player.x = in.readInt();
            player.y = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                questProgress[i] = in.readInt();
            }
            count = in.readInt();
            for (int i = 0; i < count; i++) {
                player.items.put(in.readUTF(), new Integer(in.readInt()));
            }
            count = in.readInt();
            for (int i = 0; i < count; i++) {
                if (!in.readBoolean()) {
                    ((Mob) pickups.elementAt(i)).removeFromWorld();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
