package com.sollezo.byti.listeners;

import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.score.ScoreManager;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;

import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * The single path from a detected action to a team award. It checks game state, the active target
 * and team membership, in that order.
 */
public final class ClaimHelper {

    private final GameManager gameManager;
    private final TeamManager teamManager;
    private final ScoreManager scoreManager;

    public ClaimHelper(GameManager gameManager, TeamManager teamManager, ScoreManager scoreManager) {
        this.gameManager = gameManager;
        this.teamManager = teamManager;
        this.scoreManager = scoreManager;
    }

    /**
     * Attempts to claim the active target identified by rawName.
     * Returns true if a claim was successfully awarded.
     */
    public boolean attemptClaim(Player player, String rawName) {
        // No claims count while the game is not running.
        if (!gameManager.isGameRunning()) return false;

        // Null means no tier currently has this raw name as its active target.
        Tier tier = gameManager.findActiveTargetByRawName(rawName);
        if (tier == null) return false;

        Optional<Team> teamOpt = teamManager.teamOf(player.getUniqueId());
        if (teamOpt.isEmpty()) {
            // Tell the player they're not on a team so the claim doesn't
            // fail silently.
            player.sendMessage(ChatColor.RED + "[BYTI] You just satisfied a target, but you're not on a team yet — join one with /byti team join <name> to have claims count.");
            return false;
        }

        Team team = teamOpt.get();
        // Only reached with a running game, an active target and a team.
        scoreManager.awardTier(tier, team);
        return true;
    }

    /**
     * Attempts a claim for every raw name, continuing after the first hit.
     */
    public void attemptClaimAll(Player player, Iterable<String> rawNames) {
        // Results are ignored on purpose, so one item can satisfy targets on several tiers.
        for (String rn : rawNames) {
            attemptClaim(player, rn);
        }
    }
}
