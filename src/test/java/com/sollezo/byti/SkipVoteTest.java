/*
 * Checks tier skip votes: opening, counting, passing early, expiring and the waits that follow a
 * vote. A vote is cast as /byti skip <tier> [yes|no], and a bare call counts as yes. Results
 * arrive as chat lines and as a boss bar that show reads back. has asserts that each given line
 * appears anywhere in the output, so the order between those lines is not checked.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SkipVoteTest extends GameTest {
    /**
     * This error text names ten tiers, although start loads targets only for 1p and 2p, so the
     * list does not depend on which tiers have targets.
     */
    private static final String VALID = "Valid values: 1p, 2p, 3p, 5p, 7p, 10p, 20p, 30p, 40p, 50p";

    private static void has(List<String> out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line), "no \"" + line + "\" in " + out);
    }

    @Test
    void skipVoteShowsABarAndSkipsTheTargetWhenItPasses() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Alice", "join Bob", "console /byti start");
        // A lone yes is below the floor of two votes, so the vote stays open.
        has(run("Alice /byti skip 1p", "show Bob"), "[Alice] Vote recorded (1 yes / 0 no).",
                "[Bob] boss bar: Skip Vote — 1p tier: 1/1 votes — 60s remaining [YELLOW, 100%, SOLID]");
        // "1P" is accepted, so the tier is matched without regard to case. Two yes votes meet the
        // floor of two with both players online, so the vote passes at once and the 1p target is
        // skipped.
        has(run("Bob /byti skip 1P yes", "show Bob"), "[console] [BYTI] 1p tier target skipped: Cobblestone",
                "[Bob] Skip vote for the 1p tier passed!", "[Bob] boss bar: Skip Vote PASSED — 2 yes / 0 no [GREEN, 100%, SOLID]");
        List<String> out = run("tick 20", "show Bob");
        // The skipped target was the 1p tier's only one, so the sidebar shows that tier as
        // exhausted.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Bob\\] sidebar: 1p\\W*» Exhausted")), out.toString());
        has(run("Alice /byti skip 4p"), "[Alice] There's no 4-point tier. " + VALID);
        out = run("Alice /byti skip one");
        // A value that is no number at all must name the valid values too.
        assertTrue(out.size() == 1 && out.get(0).startsWith("[Alice] ") && out.get(0).contains(VALID), out.toString());
    }

    @Test
    void earlyPassNeedsStrictMajorityAndTurnoutOfHalfTheServer() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Ann", "join Ben", "join Cat", "join Dan", "join Eve", "console /byti start");
        // Five online: three votes must be cast before a vote can pass early.
        has(run("Ann /byti skip 1p", "Ben /byti skip 1p"), "[Ben] Vote recorded (2 yes / 0 no).");
        // Cat's no brings turnout to three of five. Two yes against one no is a strict majority,
        // so the vote passes even on a no vote.
        has(run("Cat /byti skip 1p no"), "[Cat] Skip vote for the 1p tier passed!");
        // At 2 yes and 2 no the tie is not a strict majority, so the 2p vote stays open.
        has(run("Ann /byti skip 2p", "Ben /byti skip 2p no", "Cat /byti skip 2p no", "Dan /byti skip 2p yes"),
                "[Cat] Vote recorded (1 yes / 2 no).", "[Dan] Vote recorded (2 yes / 2 no).");
        // Ben changes his vote: 3 yes / 1 no.
        has(run("Ben /byti skip 2p yes", "show Eve"), "[Ben] Skip vote for the 2p tier passed!",
                "[Eve] boss bar: Skip Vote PASSED — 3 yes / 1 no [GREEN, 100%, SOLID]");
    }

    @Test
    void expiryAfterSixtySecondsSettlesOnMajorityAlone() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        run("join Ann", "join Ben", "join Cat", "console /byti start");
        // With three online, both votes stay open: Ann's lone 1p yes is below the floor, and the
        // 2p vote stands at a 1–1 tie.
        has(run("Ann /byti skip 1p", "Ann /byti skip 2p", "Ben /byti skip 2p no"), "[Ben] Vote recorded (1 yes / 1 no).");
        // 1199 ticks is one tick short of 60 seconds at 20 ticks a second. On the 1200th tick both
        // votes expire: the lone 1p yes passes on majority alone, and the 2p tie fails.
        assertEquals(List.of(), run("tick 1199"));
        has(run("tick 1"), "[console] [BYTI] 1p tier target skipped: Cobblestone", "[console] [BYTI] Skip vote for the 2p tier failed.");
    }

    @Test
    void settledTierWaitsFiveSecondsAndFailedStarterWaitsTenMinutes() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        // The 1p vote ties at one each and fails on expiry, which makes Ann the starter of a
        // failed vote.
        run("join Ann", "join Ben", "console /byti start", "Ann /byti skip 1p", "Ben /byti skip 1p no", "tick 1200");
        String grace = "A vote for this tier just concluded — give it a few seconds before starting another.";
        // The five calls go as follows. Ben hits the 1p grace. Ann is blocked as a failed starter.
        // Ben opens 2p. Ann joins it, and the vote passes. Ben's second 2p call then hits the new
        // grace.
        List<String> out = run("Ben /byti skip 1p", "Ann /byti skip 2p", "Ben /byti skip 2p", "Ann /byti skip 2p", "Ben /byti skip 2p");
        assertEquals("[Ben] " + grace, out.get(0));
        // A second may already have elapsed since the failure, so either reading of the ten-minute
        // wait is accepted.
        assertTrue(out.get(1).matches("\\[Ann\\] You can start another vote in (9m 59s|10m 0s)\\."), out.get(1));
        // Ann may still join a vote that someone else started; the passed tier then has its grace too.
        has(out.subList(2, out.size()), "[Ben] Vote recorded (1 yes / 0 no).", "[Ann] Skip vote for the 2p tier passed!", "[Ben] " + grace);
        // This is a wall-clock sleep with no ticks run, so the five-second grace is measured in
        // real time. The extra 100 ms puts the sleep just past the grace.
        Thread.sleep(5100);
        has(run("Ben /byti skip 1p"), "[Ben] Vote recorded (1 yes / 0 no).");
    }
}
