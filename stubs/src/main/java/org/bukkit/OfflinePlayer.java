/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    /** The player's name, or null when the server has never seen them. */
    String getName();

    UUID getUniqueId();

    boolean isOp();
}
