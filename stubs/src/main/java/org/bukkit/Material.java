/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit;

import java.util.Locale;

/** The materials that the bundled targets and the stand-in's items use; each keyed minecraft:lowercase_name. */
public enum Material implements Keyed {
    AIR,
    COBBLESTONE,
    OAK_LOG,
    CRAFTING_TABLE,
    WHEAT_SEEDS,
    FURNACE,
    BREAD,
    IRON_INGOT,
    BUCKET,
    SHIELD,
    COMPASS,
    DIAMOND,
    OBSIDIAN,
    BLAZE_ROD,
    ENDER_EYE,
    ELYTRA,
    BOOK,
    ENCHANTED_BOOK,
    DIAMOND_SWORD,
    DIAMOND_PICKAXE,
    BOW,
    POTION,
    SPLASH_POTION,
    TIPPED_ARROW,
    GOAT_HORN;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() { return key; }
}
