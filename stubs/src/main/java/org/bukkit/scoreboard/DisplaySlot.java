/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
