/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.advancement;

import net.kyori.adventure.text.Component;
import org.bukkit.Keyed;

public interface Advancement extends Keyed {
    /** The advancement's title as the game shows it. */
    Component displayName();
}
