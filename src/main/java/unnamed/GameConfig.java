/*
 * Holds the game-wide static values: screen geometry, the small system font and metrics derived
 * from it, text paging counters, colour and id tables, cost and price tables, text arrays, and
 * direction and permutation tables. Static fields initialise in the order they are written, so the
 * font must come before fontHeight, fontWidth and maxTextLines, which read it. Several fields are
 * not final and start at fixed values, so any code may change them at run time.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Central configuration and game-wide constants.
 * Contains screen geometry, color palettes, lookup tables and text snippets.
 */
public final class GameConfig {

    // --- Screen dimensions ---
    public static int screenWidth = 360;
    public static int screenHeight = 640;
    /**
     * Kept as a separate literal equal to half of screenWidth (360 / 2 = 180) and not recomputed,
     * so a change to screenWidth needs a matching change here; IntroScene centres its page art
     * horizontally on this value.
     */
    public static int halfScreenWidth = 180;

    // --- Default font and its metrics ---
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Read once when the class initialises, which works only because font is declared and built on
     * an earlier line.
     */
    public static final int fontHeight = font.getHeight();
    /**
     * IntroScene uses this for its text margins: two character widths on the left, and a wrap
     * width of 360 minus four character widths, so the margin on each side is equal.
     */
    public static final int fontWidth = font.stringWidth("\u5f3a");  // width of one Chinese character
    
    /**
     * Paging state starts on page 0, with textPageCount starting at 1 two lines below.
     */
    public static int textPage = 0;
    /**
     * Integer division sets how many font lines fit in a 208-pixel area, minus one: a 16-pixel
     * font gives 208 / 16 - 1 = 12, and any font taller than 104 pixels gives 0.
     */
    public static int maxTextLines = 208 / fontHeight - 1;
    public static int textPageCount = 1;

    // --- Color palette ---
    public static final int[] colors = new int[] {
        0x00FF00,
        0xFFFF00,
        0xFF0000,
        0xFF00FF
    };

    // --- Id tables ---
    public static final int[] pairIds = new int[] { 2, 82 };
    /**
     * pairIds has two entries and singleIds has one.
     */
    public static final int[] singleIds = new int[] { 6 };
    /**
     * Each row holds three ints. The first column runs 1 to 6 in row order, the second cycles
     * through 2002, 2004 and 2003 twice, and the third is 2082 in every row.
     */
    public static final int[][] skillTable = new int[][] {
        { 1, 2002, 2082 },
        { 2, 2004, 2082 },
        { 3, 2003, 2082 },
        { 4, 2002, 2082 },
        { 5, 2004, 2082 },
        { 6, 2003, 2082 }
    };

    /**
     * Each row pairs a first column running 1 to 5 with a second value between 3001 and 3003.
     */
    public static final int[][] itemTable = new int[][] {
        { 1, 3001 },
        { 2, 3003 },
        { 3, 3002 },
        { 4, 3003 },
        { 5, 3002 }
    };
    
    // --- Numeric tables ---
    public static final int[] levelCosts = new int[] { 6, 6, 6, 10, 10 };
    /**
     * Same length as rewards, and each reward is one tenth of the price at the same index: 100
     * gives 10, and 1000 gives 100.
     */
    public static final int[] prices = new int[] { 100, 200, 500, 1000 };
    public static final int[] rewards = new int[] { 10, 20, 50, 100 };
    /**
     * Five rising values, the same count as levelCosts above.
     */
    public static final int[] thresholds = new int[] { 10, 30, 70, 150, 300 };

    // --- Character names ---
    public static final String[] heroNames = new String[] {
        "\u6768\u516d\u90ce",
        "\u6768\u5ef6\u662d",
        "\u6768\u5927\u90ce",
        "\u6768\u4e8c\u90ce",
        "\u6f58\u4ec1\u7f8e",
        "\u547c\u5ef6\u707c",
        "\u547c\u5ef6\u8d5e"
    };

    // --- Opening and closing delimiter pairs ---
    public static final String[][] delimiterPairs = new String[][] {
        { "{", "}" }
    };

    // --- Shop item descriptions ---
    public static final String[] descriptions = new String[] {
        "\u82f1\u52c7\u7684\u6218\u58eb\u6b7b\u540e\u7075\u9b42\u5e7b\u5316\u4e3a\u6218\u9b42\uff0c\u5de7\u5999\u5229\u7528\u6218\u9b42\u53ef\u4ee5\u83b7\u5f97\u65e0\u7a77\u7684\u80fd\u529b\u3002\u5982\u679c\u4f60\u4e0d\u80fd\u4ece\u6218\u573a\u4e0a\u83b7\u5f97\u66f4\u591a\u7684\u6218\u9b42\uff0c\u8fd9\u91cc\u53ef\u4ee5\u5f97\u5230\u76f8\u5f53\u4e30\u5bcc\u7684\u8865\u5145",
        "\u8d85\u7ea7\u5feb\u901f\u5347\u7ea7\u65b9\u6cd5\uff0c\u83b7\u5f97\u53cc\u500d\u7684\u6253\u602a\u7ecf\u9a8c\uff0c\u4f7f\u60a8\u7684\u7b49\u7ea7\u63d0\u5347\u52a0\u901f\u4e00\u500d\uff01",
        "\u5982\u679c\u60a8\u5728\u91ce\u5916\uff0c\u627e\u4e0d\u5230\u8865\u7ed9\uff0c\u90a3\u4e48\u533b\u7597\u5305\u5f53\u7136\u662f\u660e\u667a\u7684\u9009\u62e9\u300220\u4e2a\u8840\u74f6\uff0c20\u4e2a\u9b54\u74f6\u53ea\u9700\u898150\u4e2a\u6218\u9b42",
        "\u60a8\u5df2\u7ecf\u662f\u4e2a\u6740\u654c\u52c7\u58eb\u4e86\uff0c\u79ef\u7d2f\u4e86\u90a3\u4e48\u591a\u654c\u519b\u6218\u9b42\uff0c\u90a3\u4e48\u53ef\u4ee5\u5728\u8fd9\u91cc\u5151\u6362\u91d1\u5e01\uff0c\u6210\u4e3a\u8d85\u7ea7\u5927\u5bcc\u7fc1\uff0c\u8d2d\u4e70\u66f4\u5f3a\u88c5\u5907\uff0c100\u9b42\u9b44\u5151\u63621000\u91d1\u5e01",
        "\u96be\u9053\u4f60\u89c9\u5f97\u8d85\u7ea7\u5feb\u901f\u5347\u7ea7\u8fd8\u4e0d\u591f\u5417\uff0c\u597d\uff01\u90a3\u4e48\u8bf7\u4f7f\u7528\u8d85\u7ea7\u63d0\u5347\u5427\uff0c666\u4e2a\u6218\u9b42\u77ac\u95f4\u5c06\u7b49\u7ea7\u63d0\u53476\u7ea7(\u7b49\u7ea7\u4e0a\u9650\u4e3a99\u7ea7\uff0c\u5f53\u8fbe\u5230\u4e0a\u9650\u65f6\uff0c\u5c06\u4e0d\u518d\u5347\u7ea7)\uff0c\u4e0d\u8981\u63d0\u5347\u592a\u591a\u54e6\uff01"
    };
    
    // --- Skill descriptions: on foot, then on horseback ---
    public static final String[][] skillDescriptions = new String[][] {
        {
            "\u91d1\u86c7\u72c2\u821e\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u63091\u952e\uff0c\u77ac\u95f4\u53d1\u51fa\u8fde\u7eed\u6280\u80fd\uff0c\u63d0\u5347\u653b\u51fb\u529b200%\uff0c\u6d88\u8017\u5185\u529b10\uff1b\u5e76\u53ef\u7ee7\u7eed\u5347\u7ea7\uff0c\u63d0\u5347\u5a01\u529b",
            "\u65cb\u98ce\u67aa\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u63093\u952e\uff0c\u4e3b\u89d2\u53d8\u4e3a\u98d3\u98ce\uff0c\u53ef\u64cd\u63a7\u98d3\u98ce\u51b2\u51fb\u654c\u519b\u7fa4\u9020\u6210100%\u5168\u7fa4\u4f53\u4f24\u5bb3\uff0c\u6d88\u8017\u5185\u529b20\uff0c\u5e76\u53ef\u7ee7\u7eed\u5347\u7ea7\uff0c\u63d0\u5347\u5a01\u529b",
            "\u56de\u65cb\u67aa\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u63097\u952e\uff0c\u629b\u51fa\u4e24\u7ec4\u56de\u65cb\u67aa\uff0c\u5927\u8303\u56f4\u6740\u4f24\u654c\u519b\uff0c\u53ef\u968f\u4e3b\u89d2\u79fb\u52a8\u56de\u65cb\uff0c\u9020\u6210100%\u4f24\u5bb3\uff0c\u6d88\u8017\u5185\u529b10\uff0c\u5347\u7ea7\u540e\u53ef\u589e\u52a0\u5a01\u529b\u548c\u56de\u65cb\u67aa\u6570\u91cf",
            "\u91d1\u949f\u7f69\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u63099\u952e\uff0c\u65e0\u89c6\u6240\u6709\u4f24\u5bb3\uff0c\u6210\u4e3a\u91d1\u94a2\u4e0d\u574f\u4e4b\u8eab\uff0c\u521d\u7ea7\u6301\u7eed\u65f6\u95f43\u79d2\uff0c\u6d88\u8017\u5185\u529b10\uff0c\u5347\u7ea7\u5230\u9876\u7ea7\u6700\u591a\u53ef\u7ee7\u7eed18\u79d2"
        },
        {
            "\u7a81\u6740\u65a9\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u9a91\u9a6c\u65f6\uff0c\u63091\u952e\uff0c\u518d\u7a81\u51fa\u654c\u519b\u91cd\u56f4\u7684\u540c\u65f6\u9020\u6210100%\u4f24\u5bb3\uff0c\u6d88\u801720\u70b9\u5185\u529b\uff0c\u5347\u7ea7\u53ef\u83b7\u5f97\u66f4\u5f3a\u5a01\u529b",
            "\u5730\u9707\u6ce2\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u9a91\u9a6c\u65f6\uff0c\u63093\u952e\uff0c\u9664\u9020\u6210100%\u654c\u519b\u4f24\u5bb3\uff0c\u8fd8\u53ef\u4f7f\u654c\u519b\u7729\u6655\uff0c\u6301\u7eed\u65f6\u95f43\u79d2\uff0c\u5347\u7ea7\u53ef\u63d0\u5347\u66f4\u5f3a\u5a01\u529b",
            "\u65e0\u91cf\u706b\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u9a91\u9a6c\u65f6\uff0c\u63097\u952e\uff0c3\u79d2\u5185\u4f7f\u654c\u519b\u706b\u7130\u7f20\u8eab\uff0c\u6301\u7eed\u9020\u6210100%\u4f24\u5bb3\uff0c\u6d88\u801720\u70b9\u5185\u529b\uff0c\u5347\u7ea7\u53ef\u63d0\u5347\u5a01\u529b\u548c\u4f24\u5bb3\u6301\u7eed\u65f6\u95f4",
            "\u56de\u9b42\uff0c\u6fc0\u6d3b\u6280\u80fd\u540e\uff0c\u9a91\u9a6c\u65f6\uff0c\u63099\u952e\uff0c\u77ac\u95f4\u6062\u590d200\u70b9\u751f\u547d\uff0c\u6d88\u8017\u5185\u529b20\uff0c\u5347\u7ea7\u540e\u6700\u591a\u53ef\u6062\u590d800\u70b9\u751f\u547d"
        }
    };

    // --- Transform combination table and direction tables ---
    public static final int[][] rotationTable = new int[][] {
        { 0, 1, 2, 3, 4, 5, 6, 7 },
        { 1, 0, 3, 2, 6, 7, 4, 5 },
        { 2, 3, 0, 1, 5, 4, 7, 6 },
        { 3, 2, 1, 0, 7, 6, 5, 4 },
        { 4, 6, 5, 7, 0, 1, 2, 3 },
        { 5, 7, 4, 6, 2, 3, 0, 1 },
        { 6, 4, 7, 5, 1, 0, 3, 2 },
        { 7, 5, 6, 4, 3, 2, 1, 0 }
    };
    /**
     * Each row is a flag followed by two signs; rows 0 and 1 have flag 0 and rows 2 and 3 have
     * flag 1.
     */
    public static final int[][] directions = new int[][] {
        { 0, 1, -1 },
        { 0, -1, 1 },
        { 1, -1, -1 },
        { 1, 1, 1 }
    };
    /**
     * Matches directions row for row, except that one sign is flipped: column 1 when the flag is 0
     * and column 2 when it is 1. For example, row 0 goes from {0, 1, -1} to {0, -1, -1}, and row 2
     * goes from {1, -1, -1} to {1, -1, 1}.
     */
    public static final int[][] oppositeDirections = new int[][] {
        { 0, -1, -1 },
        { 0, 1, 1 },
        { 1, -1, 1 },
        { 1, 1, -1 }
    };

    // --- Shared ordering arrays ---
    public static final int[] order = new int[] { 3, 2, 0, 1 };
    /**
     * The inverse permutation of order, so reverseOrder[order[i]] == i for every i: order[0] is 3,
     * and reverseOrder[3] is 0.
     */
    public static final int[] reverseOrder = new int[] { 2, 3, 1, 0 };
    
    /**
     * Within each row the gaps between entries are 2, 3 and 4, and the second row is the first row
     * plus 14.
     */
    public static final short[][] offsets = new short[][] {
        { 1, 3, 6, 10 },
        { 15, 17, 20, 24 }
    };
    /**
     * The steps come in matching negative and positive pairs of sizes 3 and 6.
     */
    public static final int[] offsetSteps = new int[] { -3, -6, 3, 6 };
    public static final int[] sizes = new int[] { 38, 38 };
    public static final int[] lengths = new int[] { 5, 5, 5 };
    
    /**
     * Starts at 1 and is not final, so it can be changed at run time.
     */
    public static int currentMode = 1;
    // --- Bar palette and key layout ---
    public static final int[] barColors = new int[] {
        0x00FF00,
        0xFF0000
    };
    /**
     * Picks how GameCanvas maps the key codes other than the digits, '*' and '#'.
     */
    public static int keyLayout = 0;
}
