/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.MusicInstrument;
import org.bukkit.NamespacedKey;

/** Names one of the server's registries. */
public interface RegistryKey<T> extends Keyed {
    RegistryKey<MusicInstrument> INSTRUMENT = () -> NamespacedKey.minecraft("instrument");
}
