package com.sollezo.byti.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

/**
 * Translates an {@link ItemStack}'s enchantments into the canonical
 * enchanted-book target_name(s).
 *
 * <p>A single item can carry several enchants at once, so every enchant
 * the item carries is returned.
 */
public final class EnchantmentScanner {

    private EnchantmentScanner() {}

    /**
     * Every enchanted-book target_name this item carries, or an empty list
     * when it carries none. Each entry is a raw (non-normalized) name such
     * as {@code "enchanted_book__silk_touch_1"}.
     */
    public static List<String> rawTargetNames(ItemStack stack) {
        // A null stack yields an immutable empty list; otherwise the list is a fresh ArrayList.
        if (stack == null) return List.of();
        List<String> out = new ArrayList<>();
        // Normal items (swords, pickaxes, armor, …) carry their enchants
        // directly on the stack.
        for (Map.Entry<Enchantment, Integer> e : stack.getEnchantments().entrySet()) {
            out.add(toRawName(e.getKey(), e.getValue()));
        }
        // An enchanted book stores its enchants on the item meta instead.
        if (stack.getItemMeta() instanceof EnchantmentStorageMeta esm) {
            for (Map.Entry<Enchantment, Integer> e : esm.getStoredEnchants().entrySet()) {
                out.add(toRawName(e.getKey(), e.getValue()));
            }
        }
        return out;
    }

    public static String toRawName(Enchantment enchantment, int level) {
        // Only the key path is used, dropping the namespace: silk_touch at level 1 becomes
        // "enchanted_book__silk_touch_1".
        return "enchanted_book__" + enchantment.getKey().getKey() + "_" + level;
    }
}
