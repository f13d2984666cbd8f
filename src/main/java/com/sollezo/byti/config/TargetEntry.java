/*
 * Holds one validated target. Each category's factory fills only the registry binding for that
 * category and leaves the others null, 0 or false. The scoreboard helpers derive a one-letter tag,
 * a color and a readable name from the type and bindings. displayName prefers an advancement's own
 * title, and otherwise builds the name from the raw string or the enchantment key.
 */
package com.sollezo.byti.config;

import org.bukkit.Material;
import org.bukkit.advancement.Advancement;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionType;

/**
 * One validated row of the target list, bound to the strongly-typed Bukkit registry object
 * matching its category (Material / Enchantment / Advancement / Structure / EntityType).
 */
public final class TargetEntry {
    /**
     * As stored by the loader: item names are the material key, and enchantment names always end
     * in a level suffix such as "_1".
     */
    private final String rawName;
    private final TargetType type;
    private final int points;
    private final String notes;

    // Registry bindings; which of these are set depends on `type`.
    private final Material material;
    private final Enchantment enchantment;
    private final int enchantmentLevel; // only meaningful for ENCHANTMENT
    private final Advancement advancement;
    private final org.bukkit.generator.structure.Structure structure;
    private final EntityType entityType;
    // Only meaningful for KILL: whether this mob is listed in TargetLoader.BOSS_MOBS.
    // Always false for non-KILL entries.
    private final boolean boss;
    // Only meaningful for POTION: the validated PotionType.
    private final PotionType potionType;
    // Only meaningful for GOAT_HORN: the sound name taken from the raw name.
    private final String goatHornSound;

    /**
     * Private so that the typed factories below are the only way to build an entry, keeping each
     * category's bindings consistent.
     */
    private TargetEntry(String rawName, TargetType type, int points, String notes,
                        Material material, Enchantment enchantment, int enchantmentLevel,
                        Advancement advancement, org.bukkit.generator.structure.Structure structure,
                        EntityType entityType, boolean boss, PotionType potionType, String goatHornSound) {
        this.rawName = rawName;
        this.type = type;
        this.points = points;
        this.notes = notes;
        this.material = material;
        this.enchantment = enchantment;
        this.enchantmentLevel = enchantmentLevel;
        this.advancement = advancement;
        this.structure = structure;
        this.entityType = entityType;
        this.boss = boss;
        this.potionType = potionType;
        this.goatHornSound = goatHornSound;
    }

    public static TargetEntry item(String rawName, int points, String notes, Material material) {
        return new TargetEntry(rawName, TargetType.ITEM, points, notes, material, null, 0, null, null, null, false, null, null);
    }

    public static TargetEntry enchantment(String rawName, int points, String notes, Enchantment ench, int level) {
        return new TargetEntry(rawName, TargetType.ENCHANTMENT, points, notes, null, ench, level, null, null, null, false, null, null);
    }

    public static TargetEntry advancement(String rawName, int points, String notes, Advancement adv) {
        return new TargetEntry(rawName, TargetType.ADVANCEMENT, points, notes, null, null, 0, adv, null, null, false, null, null);
    }

    public static TargetEntry structure(String rawName, int points, String notes, org.bukkit.generator.structure.Structure structure) {
        return new TargetEntry(rawName, TargetType.STRUCTURE, points, notes, null, null, 0, null, structure, null, false, null, null);
    }

    public static TargetEntry kill(String rawName, int points, String notes, EntityType entityType, boolean boss) {
        return new TargetEntry(rawName, TargetType.KILL, points, notes, null, null, 0, null, null, entityType, boss, null, null);
    }

    /**
     * The item form (potion, splash potion or tipped arrow) is kept in the material field, which
     * potionFormPrefix reads.
     */
    public static TargetEntry potion(String rawName, int points, String notes, Material baseMaterial, PotionType potionType) {
        return new TargetEntry(rawName, TargetType.POTION, points, notes, baseMaterial, null, 0, null, null, null, false, potionType, null);
    }

    public static TargetEntry goatHorn(String rawName, int points, String notes, Material material, String soundKey) {
        return new TargetEntry(rawName, TargetType.GOAT_HORN, points, notes, material, null, 0, null, null, null, false, null, soundKey);
    }

    public String rawName() { return rawName; }
    public TargetType type() { return type; }
    public int points() { return points; }
    public String notes() { return notes; }
    public Material material() { return material; }
    public Enchantment enchantment() { return enchantment; }
    public int enchantmentLevel() { return enchantmentLevel; }
    public Advancement advancement() { return advancement; }
    public org.bukkit.generator.structure.Structure structure() { return structure; }
    public EntityType entityType() { return entityType; }
    public boolean isBoss() { return boss; }
    public PotionType potionType() { return potionType; }
    public String goatHornSound() { return goatHornSound; }

    /** Short type tag shown on the scoreboard, e.g. "k", "p". */
    public String typeTag() {
        // ITEM and GOAT_HORN yield null, so callers must handle a missing tag.
        return switch (type) {
            case KILL -> "k";
            case ENCHANTMENT -> "e";
            case POTION -> "p";
            case STRUCTURE -> "s";
            case ADVANCEMENT -> "a";
            case ITEM, GOAT_HORN -> null; // no tag
        };
    }

    /** Tag color for the scoreboard monitor. */
    public org.bukkit.ChatColor typeColor() {
        // No default branch: a new TargetType constant makes this switch fail to compile until it
        // is given a color.
        return switch (type) {
            case KILL -> org.bukkit.ChatColor.RED;
            case ENCHANTMENT -> org.bukkit.ChatColor.BLUE;
            case POTION -> org.bukkit.ChatColor.LIGHT_PURPLE;
            case STRUCTURE -> org.bukkit.ChatColor.GOLD;
            case ADVANCEMENT -> org.bukkit.ChatColor.GREEN;
            case ITEM, GOAT_HORN -> org.bukkit.ChatColor.WHITE;
        };
    }

    /** Title-cased display name derived from the raw snake_case/namespaced string. */
    public String displayName() {
        // For advancements, prefer the advancement's own display title; fall back to the
        // key-derived name only if the title came back empty.
        if (type == TargetType.ADVANCEMENT && advancement != null) {
            // The plain-text serializer drops formatting, and trim makes a whitespace-only title
            // count as empty.
            String real = net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText()
                    .serialize(advancement.displayName()).trim();
            if (!real.isEmpty()) {
                return real;
            }
        }
        String base = switch (type) {
            case KILL -> rawName.replaceFirst("^kill__", "");
            // Uses the registry key rather than rawName, so the level suffix is left out:
            // "enchanted_book__mending_1" gives "mending", later "Mending I".
            case ENCHANTMENT -> enchantment != null ? enchantment.getKey().getKey() : rawName;
            case POTION -> rawName
                    .replaceFirst("^(potion|splash_potion|tipped_arrow)__", "")
                    .replace('_', ' ');
            case STRUCTURE -> rawName.replaceFirst("^structure_", "");
            // Fallback example: "adv__story__mine_stone" becomes "story mine_stone", then "Story
            // Mine Stone".
            case ADVANCEMENT -> rawName.replaceFirst("^adv__", "").replace("__", " ");
            case ITEM -> rawName;
            // titleCase uppercases only the first character of each word, so a sound "x_y" gives
            // "Goat Horn (x Y)" because "(" leads its word.
            case GOAT_HORN -> "Goat Horn (" + goatHornSound + ")";
        };
        // Example: "splash_potion__long_swiftness" gives base "long swiftness", then "Long
        // Swiftness", then "Splash Potion: Long Swiftness" below.
        String titled = titleCase(base.replace('_', ' '));
        if (type == TargetType.ENCHANTMENT) {
            titled = titled + " " + romanNumeral(enchantmentLevel);
        }
        if (type == TargetType.POTION) {
            titled = potionFormPrefix() + titled;
        }
        return titled;
    }

    /** Prefix naming the potion's item form — "Potion: ", "Splash Potion: " or "Tipped Arrow: ". */
    private String potionFormPrefix() {
        // A null or non-potion material gives no prefix rather than failing.
        if (material == null) {
            return "";
        }
        return switch (material) {
            case POTION -> "Potion: ";
            case SPLASH_POTION -> "Splash Potion: ";
            case TIPPED_ARROW -> "Tipped Arrow: ";
            default -> "";
        };
    }

    private static String titleCase(String s) {
        StringBuilder sb = new StringBuilder();
        // Splitting on single spaces yields empty words for runs of spaces; skipping them
        // collapses "a  b" to "A B". The rest of each word keeps its case.
        for (String word : s.split(" ")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    private static String romanNumeral(int level) {
        // Index 0 maps to the empty string, so level 1 is "I" and level 10 is "X"; negative levels
        // or levels above 10 fall back to decimal, e.g. 12 gives "12".
        String[] numerals = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return (level >= 0 && level < numerals.length) ? numerals[level] : String.valueOf(level);
    }
}
