/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

/** A goat horn's sound; the instances are the instrument registry's entries. */
public abstract class MusicInstrument implements Keyed {
}
