/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package io.papermc.paper.registry;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.MusicInstrument;
import org.bukkit.Registry;

public interface RegistryAccess {
    static RegistryAccess registryAccess() {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key) {
                // INSTRUMENT is the only registry key that the stand-in names.
                if (key != RegistryKey.INSTRUMENT) throw new IllegalArgumentException("No registry " + key.getKey());
                return (Registry<T>) Bukkit.getRegistry(MusicInstrument.class);
            }
        };
    }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
