package unnamed;

/**
 * A catalog entry. Category 0 is money, 4 a quest item, others ordinary items.
 */
public final class Item {
    public int category;
}
