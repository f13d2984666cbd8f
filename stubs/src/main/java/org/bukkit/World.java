/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import io.papermc.paper.math.Position;
import org.bukkit.generator.structure.Structure;

public interface World {
    /** Ticks since the world was made; unlike the time of day it never wraps. */
    long getFullTime();

    boolean hasStructureAt(Position position, Structure structure);
}
