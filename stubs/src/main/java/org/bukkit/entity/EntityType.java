/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/** Entity types, each keyed minecraft:lowercase_name. */
public enum EntityType implements Keyed {
    PLAYER,
    ARROW,
    ITEM,
    ZOMBIE,
    SKELETON,
    CREEPER,
    SPIDER,
    WITCH,
    ENDERMAN,
    WITHER,
    ENDER_DRAGON,
    ELDER_GUARDIAN,
    WARDEN;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() { return key; }
}
