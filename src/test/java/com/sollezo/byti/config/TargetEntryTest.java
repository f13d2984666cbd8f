/*
 * Checks the display name, one-letter type tag and chat colour that each TargetEntry factory gives
 * a target. It resolves enchantments, structures and advancements through the registries of the
 * server that start brings up. check compares all three values for one entry.
 */
package com.sollezo.byti.config;

import static org.bukkit.ChatColor.*;
import static org.bukkit.NamespacedKey.minecraft;
import static org.junit.jupiter.api.Assertions.*;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.advancement.Advancement;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

import com.sollezo.byti.GameTest;

class TargetEntryTest extends GameTest {

    private static void check(TargetEntry e, String name, String tag, ChatColor colour) {
        assertEquals(name, e.displayName());
        assertEquals(tag, e.typeTag());
        assertEquals(colour, e.typeColor());
    }

    @Test
    void displayNameTagAndColourPerType() throws Exception {
        start();
        Enchantment sharp = Registry.ENCHANTMENT.get(minecraft("sharpness"));
        check(TargetEntry.kill("kill__ender_dragon", 50, "", EntityType.ENDER_DRAGON, true), "Ender Dragon", "k", RED);
        // Level 10 is written as the Roman numeral X, whereas level 11 below falls back to the
        // digits "11".
        check(TargetEntry.enchantment("enchanted_book__sharpness_10", 7, "", sharp, 10), "Sharpness X", "e", BLUE);
        check(TargetEntry.potion("splash_potion__strong_healing", 20, "", Material.SPLASH_POTION,
                PotionType.STRONG_HEALING), "Splash Potion: Strong Healing", "p", LIGHT_PURPLE);
        check(TargetEntry.structure("structure_woodland_mansion", 40, "", Registry.STRUCTURE.get(minecraft("mansion"))),
                "Woodland Mansion", "s", GOLD);
        check(TargetEntry.advancement("adv__story__mine_diamond", 7, "",
                Bukkit.getAdvancement(minecraft("story/mine_diamond"))), "Diamonds!", "a", GREEN);
        // Plain items, and the goat horn below, carry no tag (null) and are white.
        check(TargetEntry.item("blaze_rod", 20, "", Material.BLAZE_ROD), "Blaze Rod", null, WHITE);
        TargetEntry horn = TargetEntry.goatHorn("goat_horn__admire_goat_horn", 30, "", Material.GOAT_HORN, "admire_goat_horn");
        // Passing the horn's own name makes only its tag and colour count here. The next line
        // checks the wording in lowercase, so capitalisation is left free.
        check(horn, horn.displayName(), null, WHITE);
        assertEquals("goat horn (admire goat horn)", horn.displayName().toLowerCase());

        assertEquals("Sharpness 11", TargetEntry.enchantment("enchanted_book__sharpness_11", 7, "", sharp, 11).displayName());
        // The name's prefix follows the material: Potion, Splash Potion or Tipped Arrow.
        assertEquals("Potion: Swiftness", TargetEntry.potion("potion__swiftness", 10, "", Material.POTION,
                PotionType.SWIFTNESS).displayName());
        assertEquals("Tipped Arrow: Slowness", TargetEntry.potion("tipped_arrow__slowness", 30, "", Material.TIPPED_ARROW,
                PotionType.SLOWNESS).displayName());
        // This advancement's title is a single space. Its display name must then be built from the
        // key path, so "story/mine_stone" becomes "Story Mine Stone".
        Advancement untitled = new Advancement() {
            @Override
            public NamespacedKey getKey() { return minecraft("story/mine_stone"); }

            @Override
            public Component displayName() { return Component.text(" "); }
        };
        assertEquals("Story Mine Stone", TargetEntry.advancement("adv__story__mine_stone", 2, "", untitled).displayName());
    }
}
