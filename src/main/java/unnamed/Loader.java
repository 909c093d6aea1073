package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Loads the game's data in phases and builds the widgets read from it.
 */
public final class Loader {
    /** The lines of the list screen (state 4). */
    public static String[] menuItems = new String[0];

    /**
     * 0: the texts, 1: the item catalog, 2: the title pictures, 3: the main menu.
     */
    public static final void setPhase(int phase) {
        switch (phase) {
            case 0:
                String[] strings = readLines("/data/strings.txt");
                for (int i = 0; i < strings.length; i++) {
                    int space = strings[i].indexOf(' ');
                    Widget.stringTable.put(strings[i].substring(0, space), strings[i].substring(space + 1));
                }
                menuItems = TextRenderer.wrapText(GameConfig.font, readText("/data/about.txt"), 340);
                break;
            case 1:
                ItemCatalog.load(readLines("/data/items.txt"));
                break;
            case 2:
                GameState.menuScene.loadFmImages();
                break;
            case 3:
                GameState.menuScene.enterMenu();
                break;
        }
    }

    /**
     * Reads the widget of this id from its data resource.
     */
    public static final Widget createDialog(int id) {
        return new Widget(new DataInputStream(Loader.class.getResourceAsStream("/ui/" + id)));
    }

    /**
     * Fills the load dialog's one entry: the saved game's coins and money, or that it is empty.
     */
    public static final void prepareMenu() {
        GameWorld.menuValues = new int[] { 0 };
        GameWorld.menuIndex = 0;
        GameWorld.menuFirst = 0;
        String text = "\u7a7a";
        DataInputStream in = GameWorld.openSave();
        if (in != null) {
            try {
                text = "\u91d1\u5e01 " + in.readInt() + "  \u94f6\u4e24 " + in.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Widget.stringTable.put("100", text);
    }

    /**
     * Wraps the help text to the help dialog's width and starts at its first page.
     */
    public static final void prepareHelp() {
        int width = GameState.helpDialog.width - GameConfig.fontWidth;
        GameState.dialog.lines = TextRenderer.wrapText(GameConfig.font, readText("/data/help.txt"), width);
        GameConfig.textPageCount = Math.max(1, (GameState.dialog.lines.length + GameConfig.maxTextLines - 1) / GameConfig.maxTextLines);
        GameConfig.textPage = 0;
    }

    /**
     * Frees the game's data: the scene, the world and the actors' pictures.
     */
    public static final void unloadAll() {
        GameState.gameScene = null;
        GameWorld.player = null;
        GameWorld.mobs.removeAllElements();
        GameWorld.entities.removeAllElements();
        GameWorld.lootMessages.removeAllElements();
        GameWorld.questTargets.removeAllElements();
        GameWorld.questProgress = new int[0];
        Assets.actorCache.clear();
    }

    public static final String readText(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = Loader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r') {
                    text.append((char) c);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * The lines of a text resource, without blank lines and lines that start with '#'.
     */
    public static final String[] readLines(String path) {
        Vector lines = split(readText(path), '\n');
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (((String) lines.elementAt(i)).charAt(0) == '#') {
                lines.removeElementAt(i);
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * The whole numbers of a line, separated by spaces.
     */
    public static final int[] readNumbers(String line) {
        Vector numbers = split(line, ' ');
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt((String) numbers.elementAt(i));
        }
        return result;
    }

    // The pieces of text between separators, trimmed, without the blank ones.
    private static Vector split(String text, char separator) {
        Vector pieces = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            String piece = text.substring(start, end).trim();
            if (piece.length() > 0) {
                pieces.addElement(piece);
            }
            start = end + 1;
        }
        return pieces;
    }
}
