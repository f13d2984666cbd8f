/*
 * Checks what gamestate.yml holds and what a restart restores from it. saved reads the file;
 * claims is reused from ClaimTest to count claim broadcasts. The first test follows the save
 * points: none before the start, then at the start, every 1200 ticks, on reset and on stop. The
 * second stops a running game with custom settings and a player-made team, restarts from the same
 * folder and compares what is shown and what can still be claimed.
 */
package com.sollezo.byti;

import static com.sollezo.byti.ClaimTest.claims;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class SaveTest extends GameTest {

    String saved() throws Exception {
        return Files.readString(data().resolve("gamestate.yml"));
    }

    @Test
    void stateIsSavedAtStartResetEveryMinuteAndOnStopThenRestored() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Alice", "console /byti soloteams");
        // Making teams alone writes no save file.
        assertFalse(Files.exists(data().resolve("gamestate.yml")));
        // tick 1199 stops one tick short of a minute at 20 ticks per second, so the file still
        // holds the start's save with score 0.
        run("console /byti start", "pickup Alice cobblestone", "tick 1199");
        assertTrue(saved().contains("running: true") && saved().contains("score: 0"), saved());
        run("tick 1");
        // The 1200th tick writes the minute's save, now with the point for cobblestone.
        assertTrue(saved().contains("score: 1"), saved());
        run("console /byti reset");
        // Reset saves at once, with the score back at 0.
        assertTrue(saved().contains("score: 0"), saved());
        run("pickup Alice oak_log", "stop");
        // Stopping saves the oak log's 2 points.
        assertTrue(saved().contains("score: 2"), saved());
        // No rows are passed, so the server reads the targets.csv already in the data folder.
        start();
        List<String> out = run("join Alice", "Alice /byti team list", "pickup Alice oak_log",
                "pickup Alice cobblestone");
        // Alice's team and its 2 points came back from the save.
        assertTrue(out.contains("[Alice] Alice (2 pts): Alice"), out.toString());
        // Oak log's tier stays claimed after the restart, while cobblestone, refilled by the
        // reset, still claims.
        assertEquals(List.of("Alice: Cobblestone (+1 pts)"), claims(out));
    }

    @Test
    void settingsTiersAndTeamsSurviveARestart() throws Exception {
        start("cobblestone,1,", "oak_log,1,", "kill__zombie,2,", "diamond,7,");
        // A team name with a dot is created by Alice, so she is its creator.
        List<String> before = run("join Alice", "Alice /byti team create red.team", "Alice /byti team join red.team",
                "console /byti set goal 150", "console /byti set format combined", "console /byti set timer basis days",
                "console /byti set time limit 3", "console /byti start", "pickup Alice diamond", "tick 20",
                "show Alice");
        run("stop");
        start();
        List<String> after = run("join Alice", "tick 20", "show Alice", "Alice /byti team list").stream()
                .map(DisplayTest::plain).toList();
        // Tier 1 keeps its active target, tier 2 its zombie and tier 7 stays exhausted; settings and team stay.
        assertEquals(before.stream().map(DisplayTest::plain).filter(l -> l.contains("sidebar: 1p")).toList(),
                after.stream().filter(l -> l.contains("sidebar: 1p")).toList());
        // The goal of 150 set before the stop is shown again.
        assertTrue(after.stream().anyMatch(l -> l.startsWith("[Alice] tab header: ")
                && l.endsWith("Goal: 150 pts | ")));
        // Diamond's 7 of 150 points is about 4.7%, shown as 5%; 3 in-game days are formatted by
        // the same locale as the bar.
        assertTrue(after.containsAll(List.of("[Alice] sidebar: 2p » Zombie (k)", "[Alice] sidebar: 7p » Exhausted",
                "[Alice] red.team (7 pts): Alice",
                "[Alice] boss bar: red.team: 7pts | " + String.format("%.1f", 3.0)
                        + " in-game days left [GREEN, 5%, SEGMENTED_10]")), after.toString());
        // Tier 1's remaining target was kept, so both of its targets can still be claimed.
        assertEquals(2, claims(run("pickup Alice cobblestone", "pickup Alice oak_log", "pickup Alice cobblestone"))
                .size());
        // The creator was kept too, so Alice may still rename her team.
        assertTrue(run("Alice /byti team rename red.team blue")
                .contains("[Alice] [BYTI] Team \"red.team\" renamed to \"blue\"."));
    }
}
