/*
 * Draws a black screen transition over the 360 by 430 display using shared static state, so only
 * one wipe runs at a time. start picks a mode and direction and sizes the cells, update advances
 * the effect by one tick and sets finished once the bar or the last strip or cell reaches its end
 * size, and paint draws the current frame until then. Mode 0 is a solid fill, 1 two bars from top
 * and bottom, 2 vertical strips, 3 horizontal strips, 4 squares and 5 rounded squares; in the grid
 * modes direction 0 grows the black from nothing and direction 1 shrinks it from full cells.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScreenWipe {
    public static int mode;
    public static int direction;
    /**
     * Set false by start and true by update; while true, update and paint both do nothing.
     */
    public static boolean finished;
    /**
     * Height in pixels of each of the two mode 1 bars.
     */
    public static int barSize;
    public static int barLimit;
    public static int columnCount;
    public static int rowCount;
    public static int tick;
    /**
     * A single row of strip widths or heights for modes 2 and 3, or a column-by-row grid of square
     * sides for modes 4 and 5.
     */
    public static int[][] cells;

    /**
     * Pitch of strips and grid; columnCount and rowCount follow it at the next start.
     */
    public static int cellSize = 16;

    /**
     * startSize and endSize are read only by mode 1, as the starting bar height and the height
     * that ends the wipe. Mode 0 allocates nothing and holds a black screen until the next start.
     */
    public static void start(int wipeMode, int wipeDirection, int startSize, int endSize) {
        mode = wipeMode;
        direction = wipeDirection;
        // Counts are reset so modes that do not use them leave them at 0.
        columnCount = 0;
        rowCount = 0;

        switch (mode) {
            case 1:
                barSize = startSize;
                barLimit = endSize;
                break;
            case 2:
                // 360 / 16 + 1 gives 23 strips, the extra one covering the 8 pixels left after 22
                // full strips.
                columnCount = 360 / cellSize + 1;
                cells = new int[1][columnCount];
                for (int i = 0; i < columnCount; i++) {
                    switch (direction) {
                        default:
                            break;
                        case 0:
                            cells[0][i] = 0;
                            break;
                        case 1:
                            cells[0][i] = cellSize;
                            break;
                    }
                }
                break;
            case 3:
                // 430 / 16 + 1 gives 27 strips, the last starting at 416.
                rowCount = 430 / cellSize + 1;
                cells = new int[1][rowCount];
                for (int i = 0; i < rowCount; i++) {
                    switch (direction) {
                        case 0:
                            cells[0][i] = 0;
                            break;
                        case 1:
                            cells[0][i] = cellSize;
                            break;
                    }
                }
                break;
            case 4:
            case 5:
                columnCount = 360 / cellSize + 1;
                // Squares are centred on their grid points, so the last row's point must lie within
                // half a cell of the bottom: with cellSize 16, 28 rows, the last at 432.
                rowCount = (430 + cellSize / 2) / cellSize + 1;
                // Grid points run to x 352 across 23 columns, and a full square centred there
                // reaches 360.
                cells = new int[columnCount][rowCount];
                for (int i = 0; i < columnCount; i++) {
                    for (int j = 0; j < rowCount; j++) {
                        switch (direction) {
                            case 0:
                                cells[i][j] = 0;
                                break;
                            case 1:
                                cells[i][j] = cellSize;
                                break;
                        }
                    }
                }
                break;
        }

        // Any previous wipe is discarded, so calling start mid-wipe restarts from tick 0.
        finished = false;
        tick = 0;
    }

    public static void update() {
        // Mode 0 never finishes on its own; it paints black until another start.
        if (finished || mode == 0) {
            return;
        }
        tick++;

        switch (mode) {
            case 1:
                switch (direction) {
                    case 0:
                        // Direction 0 checks before growing, so the bar grows by 6 once more on
                        // the tick it finishes; direction 1 shrinks first and finishes on the tick
                        // it reaches the limit.
                        if (barSize >= barLimit) {
                            finished = true;
                        }
                        barSize += 6;
                        return;
                    case 1:
                        barSize -= 6;
                        if (barSize <= barLimit) {
                            finished = true;
                        }
                        return;
                }
                return;
            // Strip i is active from tick 2i + 2, when tick >> 1 exceeds i, and changes by 2 per
            // tick, taking 8 ticks to span 16 pixels. For direction 0 the last of 23 strips starts
            // at tick 46, reaches 16 at tick 53, and finished is set at tick 54; earlier strips
            // grow past 16 and overlap neighbours, which only adds black.
            case 2:
                // cells start growing one after another as the ticks go by
                for (int i = 0; i < tick >> 1 && i < columnCount; i++) {
                    switch (direction) {
                        case 0:
                            if (cells[0][columnCount - 1] >= cellSize) {
                                finished = true;
                            }
                            cells[0][i] += 2;
                            break;
                        case 1:
                            cells[0][i] -= 2;
                            if (cells[0][columnCount - 1] <= 0) {
                                finished = true;
                            }
                            break;
                    }
                }
                return;
            case 3:
                for (int i = 0; i < tick >> 1 && i < rowCount; i++) {
                    switch (direction) {
                        case 0:
                            if (cells[0][rowCount - 1] >= cellSize) {
                                finished = true;
                            }
                            cells[0][i] += 2;
                            break;
                        case 1:
                            cells[0][i] -= 2;
                            if (cells[0][rowCount - 1] <= 0) {
                                finished = true;
                            }
                            break;
                    }
                }
                return;
            case 4:
            case 5:
                // Cell (i, j) is active once tick >> 1 exceeds both i and j, so the black spreads
                // from the top-left corner; the corner cell (22, 27), checked for finishing,
                // starts last at tick 56.
                for (int i = 0; i < tick >> 1 && i < columnCount; i++) {
                    for (int j = 0; j < tick >> 1 && j < rowCount; j++) {
                        switch (direction) {
                            case 0:
                                if (cells[columnCount - 1][rowCount - 1] >= cellSize) {
                                    finished = true;
                                }
                                cells[i][j] += 2;
                                break;
                            case 1:
                                cells[i][j] -= 2;
                                if (cells[columnCount - 1][rowCount - 1] <= 0) {
                                    finished = true;
                                }
                                break;
                        }
                    }
                }
                break;
        }
    }

    public static void paint(Graphics g) {
        if (finished) {
            return;
        }
        // The clip is reset to the full screen so an earlier clip cannot cut the wipe short.
        g.setColor(0);
        g.setClip(0, 0, 360, 430);

        switch (mode) {
            default:
                break;
            case 0:
                g.fillRect(0, 0, 360, 430);
                return;
            case 1:
                g.fillRect(0, 0, 360, barSize);
                // The bottom bar mirrors the top one, so at barSize 215 they meet mid-screen.
                g.fillRect(0, 430 - barSize, 360, barSize);
                break;
            case 2:
                for (int i = 0; i < columnCount; i++) {
                    // Strip i starts at i * cellSize and is as wide as its cell value.
                    g.fillRect(i * cellSize, 0, cells[0][i], 430);
                }
                break;
            case 3:
                for (int i = 0; i < rowCount; i++) {
                    g.fillRect(0, i * cellSize, 360, cells[0][i]);
                }
                break;
            case 4:
                for (int i = 0; i < columnCount; i++) {
                    for (int j = 0; j < rowCount; j++) {
                        // Each square is centred on grid point (i * cellSize, j * cellSize): a 16
                        // cell at (32, 48) covers 24 to 40 across and 40 to 56 down, so full
                        // squares tile without gaps.
                        g.fillRect(i * cellSize - cells[i][j] / 2, j * cellSize - cells[i][j] / 2, cells[i][j], cells[i][j]);
                    }
                }
                break;
            case 5:
                for (int i = 0; i < columnCount; i++) {
                    for (int j = 0; j < rowCount; j++) {
                        // Same centring as mode 4, with corner arcs of 5 pixels.
                        g.fillRoundRect(i * cellSize - cells[i][j] / 2, j * cellSize - cells[i][j] / 2, cells[i][j], cells[i][j], 5, 5);
                    }
                }
                break;
        }
    }
}
