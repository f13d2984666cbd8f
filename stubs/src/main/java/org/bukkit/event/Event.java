/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event;

/** Something that happened in the game; the plugin manager hands it to the handlers of its exact class. */
public abstract class Event {
}
