/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    /** An IllegalArgumentException when the name is taken. */
    Objective registerNewObjective(String name, String criteria, String displayName);

    /** The objective shown in that slot, or null. */
    Objective getObjective(DisplaySlot slot);

    /** Every entry that holds a score in any objective. */
    Set<String> getEntries();
}
