/*
 * Checks what players see: the sidebar of targets, the boss bar with the leaders and progress, and
 * the tab list header and footer. sidebar reads the first online player's scoreboard entries with
 * colour codes shown as '&'; plain turns non-breaking spaces into spaces and collapses space runs
 * so padding doesn't matter. shown plays "show" for a player and returns the text after a given
 * prefix, failing when no such line was printed.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

class DisplayTest extends GameTest {

    /** The first player's sidebar lines with their colour codes (written '&'), padding made one space. */
    List<String> sidebar() {
        // Reads the first online player only, so each test checks the sidebar of the player who
        // joined first.
        Scoreboard board = Bukkit.getOnlinePlayers().iterator().next().getScoreboard();
        // No sidebar objective gives an empty list, which is how "not shown" is asserted.
        if (board.getObjective(DisplaySlot.SIDEBAR) == null) return List.of();
        // "§r" reset codes are dropped before the remaining '§' codes are written as '&'.
        return board.getEntries().stream().map(e -> plain(e).replace("§r", "").replace('§', '&')).toList();
    }

    static String plain(String s) {
        return s.replace('\u00A0', ' ').replaceAll(" +", " ");
    }

    /** The line of what the player sees that starts with the prefix, e.g. "boss bar: ", without it. */
    String shown(String player, String prefix) {
        String start = "[" + player + "] " + prefix;
        // orElseThrow fails the test when the player was shown no line with that prefix.
        return run("show " + player).stream().map(DisplayTest::plain).filter(l -> l.startsWith(start))
                .findFirst().orElseThrow().substring(start.length());
    }

    @Test
    void sidebarShowsTiersWithTypeLetterAndColourOnlyWhileRunningAndOn() throws Exception {
        // One row for each kind of target, so every type letter and colour appears once.
        start("kill__zombie,1,", "enchanted_book__sharpness_3,2,", "potion__swiftness,3,",
                "structure_village_plains,5,", "adv__story__mine_stone,7,", "diamond,10,");
        // A sidebar on the shared main scoreboard isn't this plug-in's: it stays, for everyone.
        Scoreboard main = Bukkit.getScoreboardManager().getMainScoreboard();
        // A sidebar objective is put on the main scoreboard before anyone joins, to check it is
        // left alone.
        Objective shared = main.registerNewObjective("kills", "dummy", "Kills");
        shared.setDisplaySlot(DisplaySlot.SIDEBAR);
        run("join Alice", "console /byti soloteams", "tick 20");
        // Before the start the player has no sidebar from the plug-in, and the shared objective
        // still holds the main sidebar slot.
        assertEquals(List.of(), sidebar());
        assertEquals(shared, main.getObjective(DisplaySlot.SIDEBAR));
        // Points are grey (&7), each kind of target carries its own colour and type letter, a
        // plain item has no letter, and tiers 20 to 50 with no rows show "Exhausted" in &8.
        List<String> lines = List.of("&71p &f» &cZombie (k)", "&72p &f» &9Sharpness III (e)",
                "&73p &f» &dPotion: Swiftness (p)", "&75p &f» &6Village Plains (s)", "&77p &f» &aStone Age (a)",
                "&710p &f» &fDiamond", "&720p &f» &8Exhausted", "&730p &f» &8Exhausted", "&740p &f» &8Exhausted",
                "&750p &f» &8Exhausted");
        // tick 40 after start gives the sidebar time to be drawn.
        run("console /byti start", "tick 40");
        assertEquals(lines, sidebar());
        run("Alice /byti board off", "tick 40");
        assertEquals(List.of(), sidebar());
        run("Alice /byti board", "tick 40");
        assertEquals(lines, sidebar());
    }

    @Test
    void leaderboardBarShowsTopFiveTimeLeftAndProgress() throws Exception {
        start("cobblestone,1,");
        run("join A", "join B", "join C", "join D", "join E", "join F", "tick 20");
        // Before any team exists the bar says so, green and empty.
        assertEquals("BYTI — no teams yet [GREEN, 0%, SEGMENTED_10]", shown("A", "boss bar: "));
        // Points game: the leader first, E (sixth) left out, progress toward the goal of 4.
        String top = "F: 1pts | A: 0pts | B: 0pts | C: 0pts | D: 0pts";
        run("console /byti soloteams", "console /byti set goal 4", "console /byti start", "pickup F cobblestone",
                "tick 40");
        // F has 1 of the goal's 4 points, so progress is 25%; the sixth team, E, is left out of
        // the top five.
        assertEquals(top + " [GREEN, 25%, SEGMENTED_10]", shown("A", "boss bar: "));
        // Timed game, one in-game day: half of it gone after 12000 ticks.
        run("console /byti set format timed", "console /byti set timer basis days", "console /byti set time limit 1",
                "console /byti start", "tick 12000");
        // The start came 12000 ticks earlier, half of one 24000-tick in-game day, so 0.5 days
        // remain and the bar is at 50%.
        String bar = shown("A", "boss bar: ");
        // The decimal separator may be a dot or a comma, depending on the locale.
        assertTrue(bar.matches("\\Q" + top + "\\E \\| 0[.,]5 in-game days left \\[GREEN, 50%, SEGMENTED_10]"), bar);
        // Combined game on a real-time limit: minutes left, progress toward the goal again.
        run("console /byti set format combined", "console /byti set timer basis real time", "tick 40");
        bar = shown("A", "boss bar: ");
        // On a one-minute real-time limit the text shows minutes and seconds left, while progress
        // follows points again, 1 of 4 = 25%.
        assertTrue(bar.matches("\\Q" + top + "\\E \\| [01]m \\d+s left \\[GREEN, 25%, SEGMENTED_10]"), bar);
    }

    @Test
    void tabListShowsGoalTeamsByScoreAndTargetsOnceStarted() throws Exception {
        start("cobblestone,1,", "kill__zombie,2,");
        run("join Alice", "join Bob", "console /byti soloteams", "console /byti set goal 50", "tick 20");
        assertTrue(shown("Alice", "tab header: ").endsWith(" | Goal: 50 pts | "));
        // Before the start the footer lists teams and says targets come once the game starts.
        assertEquals("Teams | Alice: 0 pts | Bob: 0 pts | | Targets appear once /byti start is run | ",
                shown("Alice", "tab footer: "));
        run("console /byti start", "kill zombie#1 Bob", "tick 40");
        String footer = shown("Alice", "tab footer: ");
        // Bob's zombie kill puts him first with 2 points; tier 2 had only that row, so it now
        // shows Exhausted, as does tier 3, which had none.
        assertTrue(footer.startsWith("Teams | Bob: 2 pts | Alice: 0 pts | | Active Targets | 1p » Cobblestone | 2p » "
                + "Exhausted | 3p » Exhausted |"), footer);
    }
}
