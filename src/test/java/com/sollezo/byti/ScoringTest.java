/*
 * Checks how claims score and how games end, by starting a game over a few name,points,notes rows,
 * driving players and console commands through run, and reading the output lines it returns. ends
 * keeps the end-of-game broadcasts and claims (from ClaimTest) keeps the claim lines, so each
 * assertion compares only those. Within one test, state carries from one run call to the next, so
 * later calls see the teams, settings and stopped game that earlier calls left behind.
 */
package com.sollezo.byti;

import static com.sollezo.byti.ClaimTest.claims;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScoringTest extends GameTest {

    /** The broadcasts that end a game. */
    static List<String> ends(List<String> out) {
        // A line counts only if it is the console's BYTI broadcast and announces a win or a
        // timeout. Every other output line is dropped.
        return out.stream().filter(l -> l.startsWith("[console] [BYTI]")
                && (l.contains(" wins with ") || l.contains("Time's up"))).toList();
    }

    @Test
    void claimScoresTellsEveryoneAndDrawsTheNextTarget() throws Exception {
        start("cobblestone,1,", "oak_log,1,");
        List<String> out = run("join Alice", "join Bob", "console /byti soloteams", "console /byti start",
                "pickup Alice cobblestone", "pickup Alice oak_log", "pickup Alice cobblestone", "tick 20", "show Bob",
                "Bob /byti team list");
        // Both rows sit in the 1-point tier. Whichever is drawn first is claimed, then the other
        // is drawn. Pickups of cobblestone, oak_log, cobblestone claim both rows in either draw
        // order, and the leftover pickup finds the tier exhausted, so there are exactly two
        // claims.
        assertEquals(2, out.stream().filter(l -> l.startsWith("[Bob] [BYTI] Alice claimed ")).count(), out.toString());
        // The team list shows Alice's solo team holding both claims as 2 points.
        assertTrue(out.contains("[Bob] Alice (2 pts): Alice"), out.toString());
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Bob] sidebar: 1p") && l.endsWith("» Exhausted")));
    }

    @Test
    void goalWinsInPointsAndCombinedButNeverInTimed() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Alice", "console /byti soloteams", "console /byti set goal 1");
        // With a goal of 1 point, the first cobblestone pickup reaches the goal. Points and
        // combined then end the game, so oak_log is never claimed. Timed ignores the goal, so both
        // pickups claim. The reset clears the previous format's game first.
        for (String format : List.of("points", "timed", "combined")) {
            List<String> out = run("console /byti set format " + format, "console /byti reset", "console /byti start",
                    "pickup Alice cobblestone", "pickup Alice oak_log");
            boolean wins = !format.equals("timed");
            assertEquals(wins ? List.of("[console] [BYTI] Alice wins with 1 points!") : List.of(), ends(out), format);
            // A won game has stopped, so the next target no longer counts.
            assertEquals(wins ? 1 : 2, claims(out).size(), format);
        }
    }

    /**
     * An undamaged boss goes to nobody; Carol, on no team, deals damage that counts for no one. A boss
     * killed before the start or after the win scores nothing.
     */
    @Test
    void bossGoesToTheTeamWithMostDamageArrowsIncluded() throws Exception {
        start("cobblestone,1,", "kill__wither,50,");
        List<String> out = run("join Alice", "join Bob", "console /byti soloteams", "join Carol",
                "console /byti set goal 1", "hit Alice wither#1 20", "kill wither#1 Alice", "console /byti start",
                "pickup Alice cobblestone", "hit Bob wither#2 10", "kill wither#2 Bob");
        assertEquals(List.of("Alice: Cobblestone (+1 pts)"), claims(out));
        assertEquals(List.of("[console] [BYTI] Alice wins with 1 points!"), ends(out));
        // wither#3 takes no damage, so nobody scores it. On wither#4, Alice deals 10 and Bob lands
        // two arrows of 6, which makes 12. Bob therefore takes the boss even though Alice lands
        // the kill, and Carol's 50 outdoes both but belongs to no team.
        out = run("console /byti reset", "console /byti start",
                "kill wither#3", "hit Alice wither#4 10", "hit Bob wither#4 6 arrow", "hit Bob wither#4 6 arrow",
                "hit Carol wither#4 50", "kill wither#4 Alice");
        assertEquals(List.of("Bob: Wither (+50 pts)"), claims(out));
    }

    @Test
    void timeUpInGameDaysEndsTheGameWithTheLeaderWinning() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Alice", "join Bob", "console /byti soloteams", "console /byti set format timed",
                "console /byti set timer basis days", "console /byti set time limit 1", "console /byti start",
                "pickup Bob cobblestone");
        // One in-game day is 24000 ticks. After 23990 ticks the limit is not yet reached, and the
        // next 10 reach it exactly, so the game ends with Bob leading on 1 point.
        assertEquals(List.of(), ends(run("tick 23990")));
        assertEquals(List.of("[console] [BYTI] Time's up! Bob wins with 1 points!"), ends(run("tick 10")));
        // Time-up has stopped the game, so the 2-point oak_log can no longer be claimed.
        assertEquals(List.of(), claims(run("pickup Bob oak_log")));
    }

    @Test
    void timeUpWithoutTeamsHasNoWinnerAndPointsGamesNeverTimeOut() throws Exception {
        start("cobblestone,1,");
        run("console /byti set time limit 0", "console /byti start");
        // A points game never times out, even at a limit of 0 minutes.
        assertEquals(List.of(), ends(run("tick 40")));
        // In the combined format the 0-minute limit does count, so the next ticks end the game.
        // Nobody has joined, so there are no teams to pick a winner from.
        run("console /byti set format combined");
        assertEquals(List.of("[console] [BYTI] Time's up! No teams were set up, so no winner could be declared."),
                ends(run("tick 20")));
        // The game has stopped for good: no claims, no second ending.
        List<String> out = run("join Alice", "console /byti soloteams", "pickup Alice cobblestone", "tick 40");
        assertEquals(List.of(), ends(out));
        assertEquals(List.of(), claims(out));
    }
}
