/*
 * Lists the seven target categories and picks one from a raw name's prefix, checked in a fixed
 * order; any name matching no prefix is an ITEM, which the loader then looks up as a material.
 */
package com.sollezo.byti.config;

/**
 * Which Bukkit registry a {@link TargetEntry} validates against. Derived at load time
 * from the row's name prefix.
 */
public enum TargetType {
    ITEM,
    ENCHANTMENT,
    ADVANCEMENT,
    STRUCTURE,
    KILL,
    POTION,
    GOAT_HORN;

    public static TargetType classify(String rawName) {
        if (rawName.startsWith("enchanted_book__")) {
            return ENCHANTMENT;
        }
        if (rawName.startsWith("adv__")) {
            return ADVANCEMENT;
        }
        if (rawName.startsWith("structure_")) {
            return STRUCTURE;
        }
        if (rawName.startsWith("kill__")) {
            return KILL;
        }
        if (rawName.startsWith("potion__")) {
            return POTION;
        }
        if (rawName.startsWith("splash_potion__")) {
            return POTION;
        }
        if (rawName.startsWith("tipped_arrow__")) {
            return POTION;
        }
        if (rawName.startsWith("goat_horn__")) {
            return GOAT_HORN;
        }
        // Prefixes must match exactly, so a bare "potion" is classified as ITEM.
        return ITEM;
    }
}
