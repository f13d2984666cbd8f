package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TeamCommandTest extends GameTest {

    @Test
    void teamListShowsTeamsScoresAndMembers() throws Exception {
        start();
        List<String> out = run("join Alice", "console /byti team create Red", "Alice /byti team join Red",
                "Alice /byti team list");
        assertTrue(out.contains("[Alice] Red (0 pts): Alice"), out.toString());
    }
}
