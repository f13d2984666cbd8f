package com.sollezo.byti.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

/**
 * Translates a Bukkit potion stack into the variant-qualified target_name.
 *
 * <p>Three item variants share an underlying potion type (Poison,
 * Weakness, Harming, etc.): {@code potion__}, {@code splash_potion__},
 * and {@code tipped_arrow__}. The prefix keeps them apart.
 */
public final class PotionScanner {

    private PotionScanner() {}

    /**
     * @return the canonical vanilla target_name (e.g. {@code "potion__weakness"}
     *          or {@code "splash_potion__poison"}), or {@code null} if the
     *         stack isn't a recognized potion variant with a known effect.
     */
    public static String rawTargetName(ItemStack stack) {
        if (stack == null) return null;
        // Only these three materials are handled; any other material yields null.
        String variantPrefix = switch (stack.getType()) {
            case POTION        -> "potion__";
            case SPLASH_POTION -> "splash_potion__";
            case TIPPED_ARROW  -> "tipped_arrow__";
            default            -> null;
        };
        if (variantPrefix == null) return null;
        if (!(stack.getItemMeta() instanceof PotionMeta pm)) return null;
        // A potion with no base type set returns null rather than a prefix-only name.
        PotionType type = pm.getBasePotionType();
        if (type == null) return null;
        // The namespace is dropped: a splash potion with base type poison gives
        // "splash_potion__poison".
        return variantPrefix + type.getKey().getKey();
    }
}
