/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.potion;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** Base potion types, each keyed minecraft:lowercase_name. */
public enum PotionType implements Keyed {
    SWIFTNESS,
    HEALING,
    STRONG_HEALING,
    SLOWNESS,
    POISON;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() { return key; }
}
