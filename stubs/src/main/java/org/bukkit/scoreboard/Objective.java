/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.scoreboard;

import io.papermc.paper.scoreboard.numbers.NumberFormat;

public interface Objective {
    void setDisplaySlot(DisplaySlot slot);

    void numberFormat(NumberFormat format);

    Score getScore(String entry);

    /** Removes the objective from its scoreboard. */
    void unregister();
}
