/*
 * Holds one on-screen panel read from a binary stream: a header of type, position and size, then
 * Parts whose kind decides which extra fields follow. The type drives the rest: layout places the
 * panel on the 360 by 430 screen, update decides each frame whether it is hidden and how far its
 * content slides, and paint clips to the panel and draws its parts shifted by that slide, with
 * types 74 and 104 also drawing a page of dialog text. placeAnchor writes a point into
 * GameWorld.anchorX and anchorY from a kind-2 part, and layout reads that point back to place
 * types 42 and 43.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class Widget {
    public static Hashtable frameTable = new Hashtable();
    public static Hashtable spriteTable = new Hashtable();
    public static Hashtable stringTable = new Hashtable();
    public int type;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Position as read from the stream, or the bottom-centred spot for types 30 and 31; layout
     * leaves it unchanged.
     */
    public int baseX;
    public int baseY;
    /**
     * Kind-2 parts are the ones found by id in getPartWidth, getPartHeight and placeAnchor.
     */
    private Part[] parts;
    public boolean hidden;
    /**
     * Slide distance kept across updates: index 0 for type 1, index 1 for types 3, 30 and 31.
     */
    private int[] scrollOffsets = new int[2];
    /**
     * Vertical shift applied to every part in paint, recomputed from zero in each update.
     */
    private int scrollY;

    public Widget(DataInputStream dIS) {
        try {
            // Header fields are big-endian signed 16-bit values read in this exact order.
            type = dIS.readShort();
            x = dIS.readShort();
            y = dIS.readShort();
            width = dIS.readShort();
            height = dIS.readShort();
            baseX = x;
            baseY = y;

            // One unsigned byte, so at most 255 parts.
            int partCount = dIS.readUnsignedByte();
            parts = new Part[partCount];

            for (int i = 0; i < partCount; i++) {
                parts[i] = new Part();
                parts[i].x = dIS.readShort();
                parts[i].y = dIS.readShort();
                parts[i].width = dIS.readShort();
                parts[i].height = dIS.readShort();
                // Each record is four shorts, two bytes and an int, plus one more int only for
                // kinds 2 and 3; a kind that disagrees with the data shifts every later field.
                parts[i].kind = dIS.readByte();
                parts[i].flags = dIS.readByte();
                parts[i].id = dIS.readInt();

                switch (parts[i].kind) {
                    case 1:
                        parts[i].init();
                        break;
                    case 2:
                        parts[i].value = dIS.readInt();
                        parts[i].initAnchor();
                        break;
                    case 3:
                        parts[i].value = dIS.readInt();
                        break;
                }
            }

            // layout runs first; the type 30 and 31 placement below is one layout does not handle.
            layout();

            switch (type) {
                default:
                    break;
                case 30:
                case 31:
                    // Shift binds looser than subtraction, so this is (360 - width) / 2: a
                    // 200-wide panel sits at x 80, with a 6-pixel gap below it.
                    x = 360 - width >> 1;
                    y = 430 - height - 6;
                    baseX = x;
                    baseY = y;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        scrollY = 0;
    }

    public final void layout() {
        // Unlisted types keep their current x and y.
        switch (type) {
            default:
                break;
            case 1:
                // Types 1 and 2 take their y from GameCanvas.topPanelY, and type 2 is
                // right-aligned.
                y = GameCanvas.topPanelY;
                break;
            case 2:
                x = 360 - width;
                y = GameCanvas.topPanelY;
                break;
            case 3:
                // Centred across and flush with the bottom edge.
                x = 360 - width >> 1;
                y = 430 - height;
                break;
            case 4:
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 74:
                // Centred both ways: a 200 by 100 panel goes to x 80, y 165.
                x = 360 - width >> 1;
                y = 430 - height >> 1;
                break;
            case 13:
            case 14:
            case 15:
            case 40:
            case 41:
            case 44:
            case 76:
            case 104:
                x = 360 - width >> 1;
                y = 430 - height >> 1;
                break;
            case 42:
            case 43:
                // The anchor is used only when both coordinates are positive; otherwise the widget
                // stays put.
                if (GameWorld.anchorX > 0 && GameWorld.anchorY > 0) {
                    x = GameWorld.anchorX;
                    y = GameWorld.anchorY;
                }
                break;
            case 75:
                x = 360 - width >> 1;
                y = 430 - height >> 1;
                break;
        }
    }

    /**
     * Only kind-2 parts match, the first with this id wins, and 0 means none was found.
     */
    public final int getPartWidth(int partId) {
        int width = 0;

        for (int i = 0; i < parts.length; i++) {
            if (parts[i].kind == 2 && parts[i].id == partId) {
                width = parts[i].width;
                break;
            }
        }

        return width;
    }

    public final int getPartHeight(int partId) {
        int height = 0;

        for (int i = 0; i < parts.length; i++) {
            if (parts[i].kind == 2 && parts[i].id == partId) {
                height = parts[i].height;
                break;
            }
        }

        return height;
    }

    /**
     * anchorType is both the part id searched for and the rule for the point; other ids set
     * nothing, and then the previous anchor stays.
     */
    public final void placeAnchor(int anchorType) {
        boolean found = false;

        for (int i = 0; i < parts.length; i++) {
            if (parts[i].kind == 2 && parts[i].id == anchorType) {
                switch (anchorType) {
                    default:
                        break;
                    case 21:
                        // For 21 the anchor is the screen-space centre of the part whose value
                        // equals the selected menu value.
                        if (parts[i].value == GameWorld.menuValues[GameWorld.menuIndex]) {
                            GameWorld.anchorX = x + parts[i].x + (parts[i].width >> 1);
                            GameWorld.anchorY = y + parts[i].y + (parts[i].height >> 1);
                            found = true;
                        }
                        break;
                    case 32:
                        GameWorld.anchorX = parts[i].x + x + parts[i].width;
                        // For 32 the anchor sits at the part's right edge, one row of height + 5
                        // lower per entry from menuFirst, counted from 1: widget y 100, part y 10,
                        // height 20 and a selection two past menuFirst give 100 + 10 + 25 * 3 =
                        // 185.
                        GameWorld.anchorY = parts[i].y + y + (parts[i].height + 5) * (GameWorld.menuValues[GameWorld.menuIndex] - GameWorld.menuFirst + 1);
                        found = true;
                        break;
                }
            }

            if (found) {
                break;
            }
        }
    }

    public final void paint(Graphics g) {
        if (hidden) {
            return;
        }
        // The clip is the unshifted panel bounds, so parts slid by scrollY are cut at the panel
        // edge.
        g.setClip(x, y, width, height);

        for (int i = 0; i < parts.length; i++) {
            parts[i].paint(g, x, y + scrollY);
        }

        switch (type) {
            default:
                break;
            case 104:
                // Type 104 adds two fixed white strings, one at the bottom-left and one two font
                // widths from the bottom-right, then shares the type 74 text drawing.
                TextRenderer.drawText(g, "\u786e\u5b9a", 0, 430 - GameConfig.fontHeight, 0, 16777215);
                TextRenderer.drawText(g, "\u8fd4\u56de", 360 - 2 * GameConfig.fontWidth, 430 - GameConfig.fontHeight, 0, 16777215);
                // falls through to draw the paged text as well
            case 74:
                g.setClip(x + (GameConfig.fontWidth >> 1), y + (GameConfig.fontHeight >> 1), width, GameConfig.maxTextLines * GameConfig.fontHeight);

                for (int i = GameConfig.textPage * GameConfig.maxTextLines; i < GameState.dialog.lines.length; i++) {
                    TextRenderer.drawText(g, GameState.dialog.lines[i], x + (GameConfig.fontWidth >> 1), y + (GameConfig.fontHeight >> 1) + (i - GameConfig.textPage * GameConfig.maxTextLines) * GameConfig.fontHeight, 0, -18944);
                }

                g.setColor(16777215);
                g.setClip(x, y, width, height);
                // textPage + 1 makes the page number 1-based, and textPageCount is shown as the total.
                String pageLabel = new StringBuffer().append(GameConfig.textPage + 1).append("/").append(GameConfig.textPageCount).toString();
                // Centred across the panel, fontHeight + 5 above its bottom edge.
                g.drawString(pageLabel, x + (width - GameConfig.font.stringWidth(pageLabel) >> 1), y + height - (GameConfig.fontHeight + 5), 0);
                break;
        }
        // The whole screen is open again for what the caller draws next, such as soft-key labels.
        g.setClip(0, 0, 360, 430);
    }

    public final void update() {
        // A type that sets no offset, or returns early, therefore paints unshifted.
        scrollY = 0;

        switch (type) {
            case 1:
                hidden = false;
                // While GameCanvas.topPanelY is positive the widget is hidden and
                // scrollOffsets[0] keeps its value.
                if (GameCanvas.topPanelY > 0) {
                    hidden = true;
                    // This return also skips updating the parts.
                    return;
                }
                // While isActive(0) is true the content slides up 2 pixels per update until it has
                // moved its full height, and slides back otherwise.
                if (GameWorld.player.isActive(0)) {
                    if (scrollOffsets[0] < height) {
                        scrollOffsets[0] += 2;
                    }
                } else if (scrollOffsets[0] > 0) {
                    scrollOffsets[0] -= 2;
                }
                scrollY = scrollY - scrollOffsets[0];
                break;
            case 2:
                hidden = false;
                // Shown only while the player has a target whose state is 0 and which is not
                // disabled.
                if (GameWorld.player.target == null) {
                    hidden = true;
                    break;
                }
                if (GameWorld.player.target.state == 0 && !GameWorld.player.target.disabled) {
                    break;
                }
                hidden = true;
                break;
            case 3:
            case 30:
            case 31:
                // Mirrors type 1 but slides downward, driven by isActive(1).
                if (GameWorld.player.isActive(1)) {
                    if (scrollOffsets[1] < height) {
                        scrollOffsets[1] += 2;
                    }
                } else if (scrollOffsets[1] > 0) {
                    scrollOffsets[1] -= 2;
                }
                scrollY = scrollY + scrollOffsets[1];
                break;
        }

        // Parts update here even when type 2 has hidden the widget.
        for (int i = 0; i < parts.length; i++) {
            parts[i].update();
        }
    }
}
