/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.scheduler;

public interface BukkitTask {
    /** Stops the task; allowed from inside its own run. */
    void cancel();
}
