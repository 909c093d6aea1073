/*
 * Drives one world entity that waits in place until the player comes within 80 units, then steps
 * toward the player on each update and, once within 8, rolls its DropTable, credits the player,
 * queues loot messages and removes itself. An entity older than 120000 ms (two minutes) since
 * startTime is removed without dropping anything. Removal takes it out of both GameWorld.mobs and
 * GameWorld.entities and nulls the sprite. paint draws only while the sprite is set and the entity
 * is near the camera view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Mob extends Entity {
    /**
     * Null once the entity has been cleared; update treats null as a signal to remove it and stop.
     */
    public Actor sprite;
    public long startTime;
    public DropTable drops;
    /**
     * Latched true the first time the player comes within 80; nothing in this class sets it back
     * to false.
     */
    private boolean chasing;

    public final void paint(Graphics g) {
        int screenX = x - GameWorld.camera.viewX;
        int screenY = y - GameWorld.camera.viewY;

        // Skips drawing only when the point is more than 48 pixels outside the 360 by 430 screen,
        // so sprites straddling an edge still show.
        if (screenX < -48 || screenY < -48 || screenX > 360 + 48 || screenY > 430 + 48) {
            return;
        }
        if (sprite != null) {
            sprite.draw(g, screenX, screenY);
        }
    }

    public final void update() {
        if (sprite == null) {
            removeFromWorld();
            clearSprite();
            return;
        }

        sprite.move(-1);

        // Lifetime expiry is checked before chasing and drops nothing.
        if (System.currentTimeMillis() - startTime > 120000L) {
            removeFromWorld();
            clearSprite();
            return;
        }

        if (!chasing) {
            if (isNear(80)) {
                chasing = true;
            }
            return;
        }

        // canReach moves the entity as a side effect, so each chasing update advances it by up to
        // 8 units, and loot is rolled only on the update where it ends within 8 of the player.
        if (!canReach(8)) {
            return;
        }

        // Earlier messages are discarded so the queue holds only this entity's loot.
        if (GameWorld.lootMessages.size() > 0) {
            GameWorld.lootMessages.removeAllElements();
        }

        int count = drops.itemIds.length;
        Item droppedItem = null;

        // Every row rolls independently, so one entity can give several drops; rows are matched by
        // index across itemIds, chances, types and amounts.
        for (int i = 0; i < count; i++) {
            int roll = TextRenderer.random(1, 100);
            // A chance of 30 succeeds for any roll of 30 or lower.
            boolean dropped = roll <= drops.chances[i];

            if (dropped) {
                switch (drops.types[i]) {
                    case 1:
                        // Type 1 credits coins and queues a short[3] entry {1, 0, amount}; each
                        // queued entry also refreshes lootMessageTime.
                        GameWorld.player.coins += drops.amounts[i];
                        short[] coinEntry = new short[3];
                        coinEntry[0] = 1;
                        coinEntry[1] = 0;
                        coinEntry[2] = drops.amounts[i];
                        GameWorld.lootMessages.addElement(coinEntry);
                        GameWorld.lootMessageTime = System.currentTimeMillis();
                        break;
                    case 2:
                        // Type 2 adds the item under category 1 with no loot message.
                        GameWorld.player.addItem(1, drops.itemIds[i], drops.amounts[i]);
                        break;
                    case 3:
                        droppedItem = ItemCatalog.getItem(drops.itemIds[i]);
                        // Category 0 becomes money with entry {1, 1, amount}, 4 is a quest item,
                        // and any other category goes into inventory category 2 with entry {3,
                        // itemId, amount}.
                        switch (droppedItem.category) {
                            default:
                                GameWorld.player.addItem(2, drops.itemIds[i], drops.amounts[i]);
                                short[] lootEntry = new short[3];
                                lootEntry[0] = 3;
                                lootEntry[1] = drops.itemIds[i];
                                lootEntry[2] = drops.amounts[i];
                                GameWorld.lootMessages.addElement(lootEntry);
                                GameWorld.lootMessageTime = System.currentTimeMillis();
                                break;
                            case 0:
                                GameWorld.player.money += drops.amounts[i];
                                short[] moneyEntry = new short[3];
                                moneyEntry[0] = 1;
                                moneyEntry[1] = 1;
                                moneyEntry[2] = drops.amounts[i];
                                GameWorld.lootMessages.addElement(moneyEntry);
                                GameWorld.lootMessageTime = System.currentTimeMillis();
                                break;
                            case 4:
                                int slotIndex = -1;
                                int targetCount = GameWorld.questTargets.size();

                                // Only the first kind-2 target naming this item is used; if its
                                // progress has already reached target[3], the search stops and the
                                // item is not given.
                                for (int k = 0; k < targetCount; k++) {
                                    int[] target = (int[]) GameWorld.questTargets.elementAt(k);

                                    if (target[1] == 2 && target[2] == drops.itemIds[i]) {
                                        if (GameWorld.questProgress[target[4]] < target[3]) {
                                            slotIndex = target[4];
                                        }
                                        break;
                                    }
                                }

                                if (slotIndex >= 0) {
                                    // Progress slot target[4] rises by one per drop, whatever the
                                    // amount, while the inventory receives the full amount.
                                    GameWorld.questProgress[slotIndex]++;
                                    GameWorld.player.addItem(2, drops.itemIds[i], drops.amounts[i]);
                                }
                                break;
                        }
                        break;
                }
            }
        }

        removeFromWorld();
        clearSprite();
    }

    private boolean isNear(int distance) {
        // Inclusive test: a player exactly at the given distance counts as near.
        if (TextRenderer.distance(GameWorld.player.x, GameWorld.player.y, x, y) <= distance) {
            return true;
        }
        return false;
    }

    // moves one step of the given length toward the player and reports whether it got within range
    private boolean canReach(int range) {
        int dx = GameWorld.player.x - x;
        int dy = GameWorld.player.y - y;
        // Because dist exceeds range whenever the step is taken, the divisions below never see
        // zero.
        int dist = (int) TextRenderer.sqrt(dx * dx + dy * dy);

        if (dist <= range) {
            return true;
        }

        // The offset is scaled to length range and truncated: with the player 30 right and 40
        // down, dist 50 and range 8 give steps of 4 and 6.
        int stepX = dx * range / dist;
        int stepY = dy * range / dist;
        x = x + stepX;
        y = y + stepY;

        // Distance is measured again after the move so the entity can pay out on the same update
        // it arrives.
        dx = GameWorld.player.x - x;
        dy = GameWorld.player.y - y;
        dist = (int) TextRenderer.sqrt(dx * dx + dy * dy);

        if (dist <= range) {
            return true;
        }
        return false;
    }

    public final void removeFromWorld() {
        // update always pairs this with clearSprite, so a stale reference updated again takes the
        // null-sprite path.
        GameWorld.mobs.removeElement(this);
        GameWorld.entities.removeElement(this);
    }

    public final void clearSprite() {
        sprite = null;
    }
}
