/*
 * Checks plugin shutdown and the display set up on join. stop must write gamestate.yml holding the
 * goal, the team names and the members' UUIDs. Joining must bring the sidebar and the leaderboard
 * boss bar, and quitting must take the player off that bar, which is read through reflection.
 */
package com.sollezo.byti;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartStopTest extends GameTest {

    @Test
    void disableSavesTheGameState() throws Exception {
        start();
        run("join Alice", "console /byti set goal 50", "console /byti team create Red", "Alice /byti team join Red");
        // Alice is the only player online, so the first one is her. The saved team should list her
        // UUID.
        String alice = Bukkit.getOnlinePlayers().iterator().next().getUniqueId().toString();
        Path file = data().resolve("gamestate.yml");
        // The file is absent beforehand, so reading it afterwards proves that stop wrote it.
        assertFalse(Files.exists(file));
        run("stop");
        String yml = Files.readString(file);
        assertTrue(yml.contains("pointGoal: 50") && yml.contains("name: Red") && yml.contains("- " + alice), yml);
    }

    @Test
    void joinSwitchesSidebarOnAndShowsLeaderboardQuitRemovesIt() throws Exception {
        start();
        run("join Alice", "console /byti start", "tick 20");
        Player alice = Bukkit.getOnlinePlayers().iterator().next();
        List<String> out = run("show Alice");
        assertTrue(out.contains("[Alice] sidebar: Active Targets"), out.toString());
        assertTrue(out.contains("[Alice] boss bar: Alice: 0pts [GREEN, 0%, SEGMENTED_10]"), out.toString());
        // Who sees the leaderboard bar once they are gone can't be shown, so the bar itself is read.
        Object display = field(Bukkit.getServer().getPluginCommand("byti").getPlugin(), "displayManager");
        BossBar bar = (BossBar) field(display, "leaderboardBar");
        assertTrue(bar.getPlayers().contains(alice));
        run("quit Alice");
        assertFalse(bar.getPlayers().contains(alice));
    }

    /**
     * getDeclaredField searches only the object's own runtime class. A field declared in a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
