/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.MusicInstrument;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MusicInstrumentMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

/** A stack of one material, its enchantments, and a meta whose kind follows the material. */
public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    /**
     * getItemMeta hands out this object itself, so changes to it show without setItemMeta;
     * Bukkit's getItemMeta returns a copy.
     */
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = metaFor(type);
    }

    public Material getType() { return type; }

    public Map<Enchantment, Integer> getEnchantments() { return Collections.unmodifiableMap(enchantments); }

    public void addUnsafeEnchantment(Enchantment ench, int level) { enchantments.put(ench, level); }

    /** Null for air, which can carry no meta. */
    public ItemMeta getItemMeta() { return meta; }

    /**
     * Always true and keeps the caller's object; Bukkit returns false for a meta that does not fit
     * the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta;
        return true;
    }

    private static ItemMeta metaFor(Material type) {
        return switch (type) {
            case AIR -> null;
            case ENCHANTED_BOOK -> new BookMeta();
            case POTION, SPLASH_POTION, TIPPED_ARROW -> new Potion();
            case GOAT_HORN -> new Horn();
            default -> new ItemMeta() {};
        };
    }

    private static final class BookMeta implements EnchantmentStorageMeta {
        private final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        @Override
        public Map<Enchantment, Integer> getStoredEnchants() { return Collections.unmodifiableMap(stored); }

        @Override
        public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return !Integer.valueOf(level).equals(stored.put(ench, level));
        }
    }

    private static final class Potion implements PotionMeta {
        private PotionType base;

        @Override
        public PotionType getBasePotionType() { return base; }

        @Override
        public void setBasePotionType(PotionType type) { this.base = type; }
    }

    private static final class Horn implements MusicInstrumentMeta {
        private MusicInstrument instrument;

        @Override
        public MusicInstrument getInstrument() { return instrument; }

        @Override
        public void setInstrument(MusicInstrument instrument) { this.instrument = instrument; }
    }
}
