/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every @EventHandler method of the listener, for the events of its parameter's exact class. */
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    /** Calls onDisable, then drops the plug-in's handlers and tasks. */
    void disablePlugin(Plugin plugin);
}
