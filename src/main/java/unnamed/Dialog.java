package unnamed;

/**
 * The paged text that Widget types 74 and 104 show.
 */
public final class Dialog {
    public String[] lines = new String[0];
}
