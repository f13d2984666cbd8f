/*
 * Drives the plug-in through action lines and checks the claims it broadcasts to the console, one
 * route or rule per test. play writes the given target rows, joins Alice and Bob, gives each a
 * solo team and starts the game. claims(List) picks the claim broadcasts out of printed lines and
 * turns each into a "team: label" string. claims(String, ...) plays one line, fails on any read
 * error or severe log, and compares that line's claims, in order, with the expected ones; passing
 * none asserts that the line claimed nothing.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClaimTest extends GameTest {

    /** Starts with the rows, Alice and Bob on solo teams, and the game running. */
    void play(String... rows) throws Exception {
        start(rows);
        run("join Alice", "join Bob", "console /byti soloteams", "console /byti start");
    }

    /** The labels that the lines' broadcasts say were claimed, as "Alice: Cobblestone (+1 pts)". */
    static List<String> claims(List<String> out) {
        // substring(17) drops the 17-character "[console] [BYTI] " prefix, so "[console] [BYTI]
        // Alice claimed Cobblestone (+1 pts)" becomes "Alice: Cobblestone (+1 pts)".
        return out.stream().filter(l -> l.startsWith("[console] [BYTI] ") && l.contains(" claimed "))
                .map(l -> l.substring(17).replace(" claimed ", ": ")).toList();
    }

    /** Plays the line, which must be read and handled without error, and checks what it claimed. */
    void claims(String line, String... expected) {
        List<String> out = run(line);
        // A "can't read" or "SEVERE" line means the action line was rejected or failed, which must
        // not pass as "claimed nothing"; the printed lines go in the failure message.
        assertTrue(out.stream().noneMatch(l -> l.contains("can't read") || l.contains("SEVERE")), out.toString());
        // The comparison is exact and ordered, so an extra, missing or reordered claim fails, and
        // the line is named in the message.
        assertEquals(List.of(expected), claims(out), line);
    }

    @Test
    void everyItemRouteClaimsWithTheStacksEnchantPotionAndHorn() throws Exception {
        // Rows follow "name,points,notes" with empty notes; a double underscore joins an item to
        // its enchantment, potion or horn variant, one row per route below.
        play("cobblestone,1,", "crafting_table,2,", "iron_ingot,3,", "bow,5,", "potion__swiftness,7,", "shield,10,",
                "enchanted_book__sharpness_3,20,", "goat_horn__admire_goat_horn,30,");
        claims("pickup Alice cobblestone", "Alice: Cobblestone (+1 pts)");
        claims("craft Alice crafting_table", "Alice: Crafting Table (+2 pts)");
        claims("smelt Alice iron_ingot", "Alice: Iron Ingot (+3 pts)");
        claims("fish Alice bow", "Alice: Bow (+5 pts)");
        // Taking from chest slot 4 is a container take; the item after the colon carries its
        // potion type, shown as "Potion: Swiftness".
        claims("click Alice chest 4 potion:swiftness", "Alice: Potion: Swiftness (+7 pts)");
        // One anvil result claims twice, the shield as an item and its Sharpness 3 as an
        // enchantment, in that order.
        claims("click Alice anvil 2 shield:sharpness=3", "Alice: Shield (+10 pts)", "Alice: Sharpness III (+20 pts)");
        claims("pickup Alice goat_horn:admire_goat_horn", "Alice: Goat Horn (admire Goat Horn) (+30 pts)");
    }

    @Test
    void noClaimBeforeStartByCreativeOrOutsideTakeSlots() throws Exception {
        // Built by hand rather than with play so one pickup can happen before the game starts, and
        // Carol joins in creative mode.
        start("cobblestone,1,", "enchanted_book__mending_1,2,");
        run("join Alice", "join Carol creative", "console /byti soloteams");
        // Before /byti start nothing is claimed, even for a listed item.
        claims("pickup Alice cobblestone");
        run("console /byti start");
        // Every route by creative Carol, then Alice taking from non-result slots (anvil 0,
        // merchant 0, enchanting 0) or chest slot 27; each must claim nothing.
        for (String c : List.of("pickup Carol cobblestone", "craft Carol cobblestone", "smelt Carol cobblestone",
                "fish Carol cobblestone", "click Carol chest 0 cobblestone", "click Carol anvil 2 cobblestone",
                "enchant Carol book mending=1", "click Carol merchant 2 enchanted_book:mending=1",
                "click Alice anvil 0 cobblestone", "click Alice chest 27 cobblestone",
                "click Alice merchant 0 enchanted_book:mending=1", "click Alice enchanting 0 cobblestone")) {
            claims(c);
        }
        // The same cobblestone taken from barrel slot 0 does claim, so the misses above come from
        // the mode or slot, not the item.
        claims("click Alice barrel 0 cobblestone", "Alice: Cobblestone (+1 pts)");
    }

    @Test
    void enchantmentsClaimFromTableAndTradeAtTheirLevel() throws Exception {
        play("enchanted_book__efficiency_1,1,", "enchanted_book__unbreaking_3,2,", "enchanted_book__mending_1,3,");
        // The row is efficiency level 1, so efficiency=2 claims nothing while unbreaking=3 matches
        // its row exactly and claims.
        claims("enchant Alice diamond_pickaxe efficiency=2 unbreaking=3", "Alice: Unbreaking III (+2 pts)");
        claims("enchant Alice diamond_pickaxe efficiency=1", "Alice: Efficiency I (+1 pts)");
        // Merchant slot 2 is the trade result, so taking the book there claims the enchantment for
        // Bob.
        claims("click Bob merchant 2 enchanted_book:mending=1", "Bob: Mending I (+3 pts)");
    }

    @Test
    void brewingOutputClaimsItsPotionFormOnly() throws Exception {
        play("potion__healing,1,", "splash_potion__healing,2,", "tipped_arrow__slowness,3,");
        // Taking from brewing slots 3 and 6 claims nothing, while slots 0 and 2 below do.
        claims("click Alice brewing 3 potion:healing");
        claims("click Alice brewing 6 potion:healing");
        claims("click Alice brewing 0 splash_potion:healing", "Alice: Splash Potion: Healing (+2 pts)");
        claims("click Alice brewing 2 potion:healing", "Alice: Potion: Healing (+1 pts)");
        claims("pickup Bob tipped_arrow:slowness", "Bob: Tipped Arrow: Slowness (+3 pts)");
    }

    @Test
    void advancementClaimsByItsKey() throws Exception {
        // The notes column "Stone Age" becomes the label in place of a name built from the key.
        play("adv__story__mine_stone,1,Stone Age");
        // A different advancement key claims nothing.
        claims("advancement Alice story/smelt_iron");
        claims("advancement Alice story/mine_stone", "Alice: Stone Age (+1 pts)");
    }

    @Test
    void structureClaimsOnCrossingIntoItsChunk() throws Exception {
        play("structure_nether_fortress,1,");
        // Placing a fortress at x -20, z 40 puts it in chunk (-2, 2) and claims nothing by itself.
        claims("structure fortress -20 40");
        // x -10 lies in chunk -1 (-10 >> 4), outside the fortress chunk, so no claim.
        claims("move Alice -10 40");
        // x -17, z 47 gives chunk (-17 >> 4, 47 >> 4) = (-2, 2), the fortress chunk, so crossing
        // in claims.
        claims("move Alice -17 47", "Alice: Nether Fortress (+1 pts)");
    }

    @Test
    void mobKillGoesToThePlayerWithTheKillingBlow() throws Exception {
        play("kill__zombie,1,", "kill__skeleton,2,");
        // A kill with no player named after it claims nothing, though the skeleton is listed.
        claims("kill skeleton#1");
        // The player named after the mob landed the killing blow, so the claim is Bob's.
        claims("kill zombie#1 Bob", "Bob: Zombie (+1 pts)");
    }

    @Test
    void playerWithoutTeamIsToldAndNothingAwarded() throws Exception {
        start("cobblestone,1,");
        // Dan joins but no team is made for him; only Alice joins Red before the start.
        List<String> out = run("join Alice", "join Dan", "console /byti team create Red", "Alice /byti team join Red",
                "console /byti start", "pickup Dan cobblestone");
        // Dan is told privately how to join a team.
        assertTrue(out.contains("[Dan] [BYTI] You just satisfied a target, but you're not on a team yet"
                + " — join one with /byti team join <name> to have claims count."), out.toString());
        // Dan's pickup yields no console claim broadcast.
        assertEquals(List.of(), claims(out));
        // The broadcast names the team, "Red", not the player.
        claims("pickup Alice cobblestone", "Red: Cobblestone (+1 pts)");
    }

    @Test
    void levellessEnchantRowIsClaimedByLevelOneBook() throws Exception {
        // A row with no level after the enchantment name is matched by a level 1 book and labelled
        // "Mending I".
        play("enchanted_book__mending,40,");
        claims("pickup Alice enchanted_book:mending=1", "Alice: Mending I (+40 pts)");
    }

    @Test
    void upperCaseItemRowIsClaimedAndShownAsDiamond() throws Exception {
        play("DIAMOND,7,");
        // tick 20 lets the sidebar be drawn before show; the upper-case row name still yields a
        // line starting "7p" and ending in the label "Diamond".
        assertTrue(run("tick 20", "show Alice").stream().anyMatch(l -> l.startsWith("[Alice] sidebar: 7p")
                && l.endsWith("» Diamond")));
        // The row is written upper case and the picked-up item lower case, yet they match.
        claims("pickup Alice diamond", "Alice: Diamond (+7 pts)");
    }
}
