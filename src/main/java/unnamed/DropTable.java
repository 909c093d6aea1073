package unnamed;

/**
 * What a pickup may drop: entry i drops amounts[i] of itemIds[i] with a chance of chances[i] in
 * 100. Type 1 is coins, 2 a bag item without a message, 3 an item by its catalog category.
 */
public final class DropTable {
    public short[] itemIds;
    public short[] chances;
    public short[] types;
    public short[] amounts;
}
