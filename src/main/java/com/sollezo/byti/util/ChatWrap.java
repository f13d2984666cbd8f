package com.sollezo.byti.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pixel-aware word wrapping + space-filler for Minecraft chat.
 *
 * <p>Chat lines have a max pixel width (~320 px for the chat panel).
 * Text is proportional — a 'l' is narrower than a 'W' — so simple
 * char-count wrapping overflows. This class uses per-char pixel widths
 * from the default font to do honest line-breaks.
 */
public final class ChatWrap {

    /**
     * Static helpers only; never instantiated.
     */
    private ChatWrap() {}

    /** ~320 px is the chat panel width. */
    private static final int MAX_WIDTH_PX = 320;

    // ── Pixel widths (default font) ──────────────────────────────────

    private static final Map<Character, Integer> WIDTH = new HashMap<>();
    static {
        // Narrow
        put("il.,:;'!|`", 2);
        // Medium-narrow
        put("I[]\"()*}{", 4);
        // Space
        put(" ", 4);
        // Slim lowercase
        put("ftk", 5);
        // Digits + most lowercase + most caps
        put("0123456789", 6);
        put("abcdeghnopqrsuvxyzABCDEFGHJKLNOPQRSTUVXYZ", 6);
        // Wide
        put("mwMW", 7);
        put("@~", 7);
        // Punctuation marks
        put("-=+_/\\<>?", 6);
        put("#$%&^", 6);
        // NBSP is wider than a regular space.
        WIDTH.put('\u00A0', 6);
    }

    private static void put(String chars, int width) {
        for (char c : chars.toCharArray()) WIDTH.put(c, width);
    }

    private static int widthOf(char c) {
        // Unknown characters fall back to 6 px, so every width is the table value plus 1: 'i'
        // costs 3 px, 'W' 8 px, any unlisted glyph 7 px.
        return WIDTH.getOrDefault(c, 6) + 1; // +1 for the inter-char spacing Minecraft adds
    }

    /**
     * Sums per-char widths, so "hi" is 7 + 3 = 10 px and an empty string is 0.
     */
    public static int widthOf(String s) {
        int w = 0;
        for (char c : s.toCharArray()) w += widthOf(c);
        return w;
    }

    // ── Filler ───────────────────────────────────────────────────────

    /**
     * Number of {@code ch} characters of pixel-width {@code gapPx}.
     */
    public static String fillToWidth(int gapPx, char ch) {
        if (gapPx <= 0) return "";
        int cw = widthOf(ch);
        // Rounds to the nearest count, so the result can miss by up to half a character: 12 px of
        // ' ' (5 px) gives round(2.4) = 2, i.e. 10 px.
        int count = Math.round((float) gapPx / cw);
        return String.valueOf(ch).repeat(Math.max(0, count));
    }

    /**
     * Best-fit filler that mixes regular spaces (5 px with spacing) and
     * non-breaking spaces (7 px with spacing) for sub-character precision.
     * Prefers minimal deviation from the requested width.
     */
    public static String fillToWidthBest(int gapPx) {
        if (gapPx <= 0) return "";
        int nbsp = widthOf('\u00A0');          // 7 px
        int sp   = widthOf(' ');               // 5 px
        int bestDiff = Integer.MAX_VALUE;
        int bestN = 0, bestM = 0;
        // n runs one past the floor so an overshoot by one NBSP is also tried. For gapPx 12: n=0
        // gives 2 spaces (10 px, off by 2); n=1 gives 1 NBSP + 1 space (12 px, exact). Strict '<'
        // keeps the smaller n on ties.
        for (int n = 0; n <= (gapPx / nbsp) + 1; n++) {
            int remaining = gapPx - n * nbsp;
            // remaining goes negative once n overshoots; the clamp keeps m at zero.
            int m = Math.max(0, Math.round((float) remaining / sp));
            int total = n * nbsp + m * sp;
            int diff = Math.abs(total - gapPx);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestN = n;
                bestM = m;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("\u00A0".repeat(bestN));
        sb.append(" ".repeat(bestM));
        return sb.toString();
    }

    // ── Wrapping ─────────────────────────────────────────────────────

    /**
     * Wrap a paragraph into lines that fit within {@link #MAX_WIDTH_PX}.
     * Word-boundaries preferred; if a single word exceeds the cap, it's
     * placed on its own line (caller's font problem if too wide).
     * Continuation lines get a small hanging indent (2 spaces) so the
     * wrap is visually obvious.
     */
    public static List<String> wrap(String paragraph) {
        List<String> lines = new ArrayList<>();
        // An empty paragraph splits to one empty word that never fills cur, so the result is an
        // empty list.
        String[] words = paragraph.split(" ");
        StringBuilder cur = new StringBuilder();
        int curW = 0;
        int spaceW = widthOf(' ');
        for (String w : words) {
            int wW = widthOf(w);
            // Continuation lines reserve widthOf("  ") = 10 px for the indent added below, leaving
            // 310 px of room.
            int indent = lines.isEmpty() ? 0 : widthOf("  "); // hanging-indent on wraps
            int room = MAX_WIDTH_PX - indent;
            // Space prefix between words already on a line.
            int gap = cur.length() > 0 ? spaceW : 0;
            // A word is only flushed when something precedes it, so an over-wide word still lands
            // alone on a line and overflows.
            if (cur.length() > 0 && curW + gap + wW > room) {
                // Flush current line.
                lines.add(cur.toString());
                cur = new StringBuilder();
                curW = 0;
            }
            if (cur.length() > 0) {
                cur.append(' ');
                curW += spaceW;
            }
            cur.append(w);
            curW += wW;
        }
        if (cur.length() > 0) lines.add(cur.toString());
        // Apply hanging indent to all but the first line.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            result.add(i == 0 ? lines.get(i) : "  " + lines.get(i));
        }
        return result;
    }
}
