package com.sollezo.byti.util;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import org.bukkit.Material;
import org.bukkit.MusicInstrument;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MusicInstrumentMeta;

/**
 * Translates a goat horn's instrument into the raw {@code target_name}.
 *
 * <p>The instrument is read from the item's {@link MusicInstrumentMeta}
 * and looked up in the instrument registry; the target_name is the fixed
 * {@code goat_horn} base plus the instrument key, giving e.g.
 * {@code "goat_horn__admire"} for a stack carrying {@code minecraft:admire}.
 */
public final class GoatHornScanner {

    private GoatHornScanner() {}

    /**
     * The raw {@code goat_horn__<instrument>} target_name for {@code stack},
     * or {@code null} when the stack isn't a goat horn or carries no
     * instrument.
     */
    public static String rawTargetName(ItemStack stack) {
        // The material check comes first, so only GOAT_HORN stacks reach the meta lookup.
        if (stack == null || stack.getType() != Material.GOAT_HORN) return null;
        if (!(stack.getItemMeta() instanceof MusicInstrumentMeta meta)) return null;
        MusicInstrument instrument = meta.getInstrument();
        if (instrument == null) return null;
        // The key comes from the instrument registry; an instrument missing from it gives null.
        NamespacedKey key = RegistryAccess.registryAccess()
                .getRegistry(RegistryKey.INSTRUMENT)
                .getKey(instrument);
        if (key == null) return null;
        // The namespace is dropped: minecraft:admire becomes "goat_horn__admire".
        return "goat_horn__" + key.getKey();
    }
}
