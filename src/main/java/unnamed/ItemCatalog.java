package unnamed;

import java.util.Hashtable;

/**
 * The items by id, read from the catalog's lines of "id category".
 */
public final class ItemCatalog {
    private static Hashtable items = new Hashtable();

    public static final void load(String[] lines) {
        for (int i = 0; i < lines.length; i++) {
            int[] numbers = Loader.readNumbers(lines[i]);
            Item item = new Item();
            item.category = numbers[1];
            items.put(new Integer(numbers[0]), item);
        }
    }

    public static final Item getItem(int id) {
        return (Item) items.get(new Integer(id));
    }
}
