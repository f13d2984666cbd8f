/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package io.papermc.paper.scoreboard.numbers;

/** How an objective's score numbers are drawn. */
public interface NumberFormat {
    /** Draws no number at all. */
    static NumberFormat blank() {
        return Blank.INSTANCE;
    }

    enum Blank implements NumberFormat {
        INSTANCE
    }
}
