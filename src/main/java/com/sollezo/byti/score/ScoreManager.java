package com.sollezo.byti.score;

import com.sollezo.byti.game.GameFormat;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * Converts tier claims into team points, announces them, and detects a winning score. Under
 * {@link GameFormat#TIMED} points are still awarded but {@link #checkWin} never stops the game;
 * {@link #checkTimeExpiry} settles the game when its timer runs out instead.
 */
public final class ScoreManager {

    private final GameManager gameManager;
    private final TeamManager teamManager;
    private Consumer<Team> onWin;

    public ScoreManager(GameManager gameManager, TeamManager teamManager) {
        this.gameManager = gameManager;
        this.teamManager = teamManager;
    }

    public void setOnWin(Consumer<Team> onWin) {
        this.onWin = onWin;
    }

    /**
     * Awards a tier to a specific team, advances the tier past its target and checks whether the
     * team has reached the point goal.
     */
    public void awardTier(Tier tier, Team team) {
        // An exhausted tier has no active target left to award.
        if (tier.isExhausted()) return;
        // Read the label before advanceTier, which replaces the active target.
        String label = tier.active().displayName();

        team.addPoints(tier.points());
        Bukkit.broadcastMessage(ChatColor.GOLD + "[BYTI] " + ChatColor.AQUA + team.name()
                + ChatColor.GOLD + " claimed " + ChatColor.YELLOW + label
                + ChatColor.GOLD + " (+" + tier.points() + " pts)");

        // The tier advances before checkWin, so a winning claim still moves the tier on.
        gameManager.advanceTier(tier.tierNumber());
        checkWin(team);
    }

    /**
     * Passes over the tier's active target without crediting any team.
     */
    public void skipTier(Tier tier) {
        if (tier.isExhausted()) return;
        String label = tier.active().displayName();
        Bukkit.broadcastMessage(ChatColor.GRAY + "[BYTI] " + tier.points() + "p tier target skipped: " + label);
        gameManager.advanceTier(tier.tierNumber());
    }

    /**
     * Awards the tier to whichever of the candidate teams dealt the most combined damage; on a tie
     * the earlier candidate wins.
     */
    public void awardBossKill(Tier tier, List<Team> candidateTeams, Map<Team, Double> damageByTeam) {
        Team winner = null;
        // Starting below zero lets a candidate with no recorded damage still win. Strict '>' keeps
        // the earlier team on ties. No candidates means no award.
        double best = -1;
        for (Team t : candidateTeams) {
            double dmg = damageByTeam.getOrDefault(t, 0.0);
            if (dmg > best) { best = dmg; winner = t; }
        }
        if (winner != null) awardTier(tier, winner);
    }

    private void checkWin(Team team) {
        // Timed games end only through checkTimeExpiry, never on points.
        if (gameManager.gameFormat() == GameFormat.TIMED) return;
        if (team.score() >= gameManager.pointGoal()) {
            Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "[BYTI] "
                    + team.name() + " wins with " + team.score() + " points!");
            // The game is stopped before onWin runs, so the callback already sees it as not
            // running.
            gameManager.setGameRunning(false);
            if (onWin != null) onWin.accept(team);
        }
    }

    /**
     * If the game is still running but its time limit has been reached, ends the game and awards
     * the win to the team with the most points.
     */
    public void checkTimeExpiry() {
        // Once the game has stopped, repeated calls do nothing, so expiry is settled only once.
        if (!gameManager.isGameRunning()) return;
        if (!gameManager.isTimeExpired()) return;

        Team leader = teamManager.allTeams().stream()
                .max(Comparator.comparingInt(Team::score))
                .orElse(null);

        // Stops the game even when there are no teams and so no winner.
        gameManager.setGameRunning(false);

        if (leader != null) {
            Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "[BYTI] Time's up! "
                    + leader.name() + " wins with " + leader.score() + " points!");
            if (onWin != null) onWin.accept(leader);
        } else {
            Bukkit.broadcastMessage(ChatColor.GRAY + "[BYTI] Time's up! No teams were set up, so no winner could be declared.");
        }
    }
}
