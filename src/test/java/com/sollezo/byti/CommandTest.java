/*
 * Checks the replies of each /byti command, played through action lines as op, non-op and console
 * players. has asserts that every given line appears somewhere in the output, and saved reads
 * gamestate.yml from the data folder to show what a command persisted. The tests cover the help
 * menus and instructions, the op-only game settings, the team commands and their permission rules,
 * the sidebar toggle, and that renames and deletes keep players on the right team.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollezo.byti.util.ChatWrap;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends GameTest {

    /**
     * Presence only: order and any other printed lines are not checked, so tests that need an
     * absent line assert it separately.
     */
    private static void has(List<String> out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line), "no \"" + line + "\" in " + out);
    }

    /**
     * Files.readString throws when the file is missing, which fails the calling test.
     */
    private String saved() throws Exception {
        return Files.readString(data().resolve("gamestate.yml"));
    }

    @Test
    void bareCommandOrUnknownWordShowsTheMainMenu() throws Exception {
        start();
        run("join Alice");
        List<String> menu = run("Alice /byti");
        has(menu, "[Alice] Beat You to It — Commands", "[Alice] /byti commands game  — Starting, resetting, goal",
                "[Alice] /byti commands teams  — Creating/joining/managing teams", "[Alice] /byti commands display  — Sidebar toggle",
                "[Alice] /byti commands skip  — Skip-vote syntax", "[Alice] /byti instructions  — Full explanation of how the game works");
        // A word the command doesn't know prints exactly the same lines as the bare /byti.
        assertEquals(menu, run("Alice /byti frobnicate"));
    }

    @Test
    void commandsCategoryShowsItsSectionElseTheMainMenu() throws Exception {
        start();
        run("join Alice");
        // Each category prints its heading and its commands; one sample line per section is
        // checked.
        has(run("Alice /byti commands game"), "[Alice] Game Commands", "[Alice] /byti start  — Begins game with currently created teams");
        has(run("Alice /byti commands teams"), "[Alice] Team Commands", "[Alice] /byti team list  — Shows every team, its score, and its players");
        has(run("Alice /byti commands display"), "[Alice] Display Commands", "[Alice] /byti board off  — Turns your personal sidebar off");
        has(run("Alice /byti commands skip"), "[Alice] Skip Current Target", "[Alice] « Back to Menu");
        List<String> menu = run("Alice /byti");
        // An unknown category and a missing one both fall back to the whole main menu.
        assertEquals(menu, run("Alice /byti commands bogus"));
        assertEquals(menu, run("Alice /byti commands"));
    }

    @Test
    void instructionsAreWrappedForChatUnderEveryAlias() throws Exception {
        start();
        run("join Alice");
        List<String> rules = run("Alice /byti instructions");
        has(rules, "[Alice] How Beat You to It Works", "[Alice] First team to reach the point goal wins.");
        // At least one line's text begins with two spaces after the "[Alice] " prefix.
        assertTrue(rules.stream().anyMatch(l -> l.startsWith("[Alice]   ")), rules.toString());
        // substring(8) strips "[Alice] "; every printed line must measure at most 320 by
        // ChatWrap.widthOf.
        for (String line : rules) assertTrue(ChatWrap.widthOf(line.substring(8)) <= 320, line);
        // Each alias prints the very same lines as /byti instructions.
        for (String alias : List.of("help", "rules", "info")) assertEquals(rules, run("Alice /byti " + alias));
    }

    @Test
    void startMakesSoloTeamsWhenThereAreNoneSaysTheGoalAndSaves() throws Exception {
        start();
        // Alice is op; with no teams set up, the start makes a solo team for each of the two
        // online players and names the default goal of 200 points.
        has(run("join Alice op", "join Bob", "Alice /byti start"), "[Alice] [BYTI] Game started! Goal: 200 points.",
                "[Alice] [BYTI] No teams were set up — created a solo team for each of the 2 online player(s) automatically.");
        String yml = saved();
        // The start saved the running flag and both solo teams to gamestate.yml.
        assertTrue(yml.contains("running: true") && yml.contains("name: Alice") && yml.contains("name: Bob"), yml);
        List<String> again = run("join Carol", "Alice /byti start", "Alice /byti team list");
        // Carol joins after teams exist, so a second start makes no solo team for her.
        assertFalse(again.toString().contains("Carol (0 pts)"), again.toString());
    }

    @Test
    void resetRefillsTiersZeroesScoresAndSaves() throws Exception {
        start("cobblestone,1,");
        // As op, Alice starts the game and her pickup is broadcast as a claim.
        has(run("join Alice op", "join Bob", "Alice /byti start", "pickup Alice cobblestone"), "[console] [BYTI] Alice claimed Cobblestone (+1 pts)");
        // Only an op or the console starts, resets or sets up the game.
        has(run("Bob /byti reset", "Bob /byti set goal 1", "Alice /byti team list"),
                "[Bob] Only an op can start, reset or set up the game.", "[Alice] Alice (1 pts): Alice");
        // The save file is removed so that the check below shows that the reset itself writes it
        // again.
        Files.delete(data().resolve("gamestate.yml"));
        // Reset refills the tiers and puts Alice's score back to 0.
        has(run("Alice /byti reset", "Alice /byti team list"), "[Alice] [BYTI] All tiers refilled, all scores reset.",
                "[Alice] Alice (0 pts): Alice");
        // After the reset the saved tiers name cobblestone as active.
        assertTrue(saved().contains("active: cobblestone"), saved());
    }

    @Test
    void setGoalTakesANumber() throws Exception {
        start();
        // "fifty" is refused and leaves the goal at 50, which the tab header shows after tick 20.
        has(run("join Alice op", "Alice /byti set goal 50", "Alice /byti set goal fifty", "tick 20", "show Alice"),
                "[Alice] [BYTI] Point goal set to 50.", "[Alice] That's not a number.", "[Alice] tab header: Beat You to It | Goal: 50 pts | ");
    }

    @Test
    void setFormatTakesPointsTimedOrCombined() throws Exception {
        start();
        // "sprint" is refused, so the timed format stands and the start names the time limit of 30
        // minutes.
        has(run("console /byti set format timed", "console /byti set format sprint", "console /byti start"),
                "[console] [BYTI] Game format set to timed.", "[console] Not a valid format. Use: points, timed, or combined.",
                "[console] [BYTI] Game started! Time limit: 30 minutes.");
    }

    @Test
    void setTimerBasisTakesRealTimeOrDaysInBothSpellings() throws Exception {
        start();
        // The setting takes both "timerbasis" and "timer basis"; "weeks" is refused, so the start
        // uses in-game days.
        has(run("console /byti set format timed", "console /byti set timerbasis days", "console /byti set timer basis weeks",
                "console /byti start"), "[console] [BYTI] Timer basis set to in-game days.",
                "[console] Not a valid timer basis. Use: real time or days.", "[console] [BYTI] Game started! Time limit: 30 in-game days.");
        // "real time" is taken as two words and switches the limit back to minutes.
        has(run("console /byti set timer basis real time", "console /byti start"),
                "[console] [BYTI] Timer basis set to real-world minutes.", "[console] [BYTI] Game started! Time limit: 30 minutes.");
    }

    @Test
    void setTimeLimitTakesANumberInBothSpellings() throws Exception {
        start();
        // "timelimit" and "time limit" both set the limit; "soon" is refused, so the combined
        // start names 200 points or 45 minutes.
        has(run("console /byti set format combined", "console /byti set time limit 45", "console /byti set timelimit soon",
                "console /byti start"), "[console] [BYTI] Time limit set to 45 minutes.", "[console] That's not a number.",
                "[console] [BYTI] Game started! Goal: 200 points, or 45 minutes — whichever comes first.");
        // With the days basis, the same setting replies in in-game days.
        has(run("console /byti set timer basis days", "console /byti set timelimit 3"), "[console] [BYTI] Time limit set to 3 in-game days.");
    }

    @Test
    void teamCreateMakesAnEmptyTeam() throws Exception {
        start();
        // A new team starts with 0 points and no players, its creator included.
        has(run("join Alice", "Alice /byti team create Red", "Alice /byti team list"), "[Alice] [BYTI] Team \"Red\" created.",
                "[Alice] Red (0 pts): (no players yet)");
    }

    @Test
    void teamJoinIsForPlayersAndKnownTeams() throws Exception {
        start();
        // Joining Blue moves Alice off Red, an unknown team is refused with a hint, and the
        // console can't join.
        has(run("join Alice", "console /byti team create Red", "console /byti team create Blue", "Alice /byti team join Red",
                "Alice /byti team join Blue", "Alice /byti team join Green", "console /byti team join Red", "Alice /byti team list"),
                "[Alice] [BYTI] You joined team \"Red\".", "[Alice] No team named \"Green\". Ask an admin to /byti team create it first.",
                "[console] This command must be run in-game.", "[Alice] Red (0 pts): (no players yet)", "[Alice] Blue (0 pts): Alice");
    }

    @Test
    void teamDeleteIsForTheCreatorOrAnOp() throws Exception {
        start();
        // Bob neither created Red nor is op, so he can't delete it; Olga, an op, deletes Blue
        // though Alice created it.
        has(run("join Alice", "join Bob", "join Olga op", "Alice /byti team create Red", "Alice /byti team create Blue",
                "Bob /byti team delete Red", "Bob /byti team delete Green", "Alice /byti team delete Red",
                "Olga /byti team delete Blue", "Bob /byti team list"),
                "[Bob] Only the player who created \"Red\" (or an op) can delete it.", "[Bob] No team named \"Green\".",
                "[Alice] [BYTI] Team \"Red\" deleted.", "[Olga] [BYTI] Team \"Blue\" deleted.",
                "[Bob] No teams yet. Create one with /byti team create <name>.");
    }

    @Test
    void teamRenameIsForTheCreatorAndNeedsAFreeName() throws Exception {
        start();
        // Bob can't rename Alice's team, and Alice can't take the name Blue while Bob's team holds
        // it.
        List<String> out = run("join Alice", "join Bob", "Alice /byti team create Red", "Bob /byti team create Blue",
                "Bob /byti team rename Red Green", "Alice /byti team rename Red Blue", "Alice /byti team rename Red Green",
                "Alice /byti team list");
        has(out, "[Bob] Only the player who created \"Red\" (or an op) can rename it.",
                "[Alice] Couldn't rename — a team named \"Blue\" already exists.", "[Alice] [BYTI] Team \"Red\" renamed to \"Green\".",
                "[Alice] Green (0 pts): (no players yet)", "[Alice] Blue (0 pts): (no players yet)");
        // After the rename no team is listed under the old name.
        assertFalse(out.contains("[Alice] Red (0 pts): (no players yet)"), out.toString());
    }

    @Test
    void teamListShowsTeamsScoresAndMembers() throws Exception {
        start("cobblestone,1,");
        // Bob's claim scores for Red; members are listed in join order and an empty team says so.
        has(run("join Alice", "join Bob", "console /byti team create Red", "console /byti team create Blue",
                "Alice /byti team join Red", "Bob /byti team join Red", "console /byti start", "pickup Bob cobblestone",
                "Alice /byti team list"), "[Alice] Teams:", "[Alice] Red (1 pts): Alice, Bob", "[Alice] Blue (0 pts): (no players yet)");
    }

    @Test
    void soloTeamsGivesEveryoneOnlineATeam() throws Exception {
        start();
        // A non-op player may run soloteams; each solo team is named after its player.
        has(run("join Alice", "join Bob", "Bob /byti soloteams", "Bob /byti team list"),
                "[Bob] [BYTI] Created a solo team for each of the 2 online player(s).", "[Bob] Alice (0 pts): Alice", "[Bob] Bob (0 pts): Bob");
    }

    @Test
    void boardTurnsThePlayersSidebarOffAndOn() throws Exception {
        start();
        // tick 20 lets the sidebar be drawn once before it is turned off.
        run("join Alice", "console /byti start", "tick 20");
        List<String> off = run("Alice /byti board off", "tick 40", "show Alice");
        has(off, "[Alice] [BYTI] Sidebar board turned off.");
        // With the board off, show prints no sidebar line at all.
        assertFalse(off.toString().contains("sidebar:"), off.toString());
        // A bare /byti board turns the sidebar back on; the console has no sidebar to toggle.
        has(run("Alice /byti board", "tick 40", "show Alice", "console /byti board"), "[Alice] [BYTI] Sidebar board turned on.",
                "[Alice] sidebar: Active Targets", "[console] This command must be run in-game.");
    }

    @Test
    void renameAndDeleteKeepPlayersTeamsRight() throws Exception {
        start("cobblestone,1,", "oak_log,2,");
        // Red is renamed to Green mid-game and a new, empty Red is created under the old name.
        run("join Alice", "join Bob", "console /byti team create Red", "console /byti team create Blue", "Alice /byti team join Red",
                "Bob /byti team join Blue", "console /byti start", "console /byti team rename Red Green", "console /byti team create Red");
        // Alice's claim still goes to her team, now Green, and the new Red has no members.
        has(run("pickup Alice cobblestone", "Alice /byti team list"), "[console] [BYTI] Green claimed Cobblestone (+1 pts)",
                "[Alice] Green (1 pts): Alice", "[Alice] Red (0 pts): (no players yet)");
        // After a delete, a new team of the same name must not pick up the old members.
        has(run("console /byti team delete Blue", "console /byti team create Blue", "pickup Bob oak_log", "Bob /byti team list"),
                "[Bob] [BYTI] You just satisfied a target, but you're not on a team yet — join one with /byti team join <name> to have claims count.",
                "[Bob] Blue (0 pts): (no players yet)");
    }
}
