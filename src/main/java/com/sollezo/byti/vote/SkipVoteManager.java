package com.sollezo.byti.vote;

import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.score.ScoreManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Majority vote to skip a tier.
 *
 * <p>Up to one active vote per tier at a time. Voters may change their
 * vote during the 60-second window. Completion checks fire on each cast
 * and / or on window expiry.
 *
 * <p>10-minute cooldown for the starter of a failed vote.
 */
public final class SkipVoteManager {

    private static final long VOTE_DURATION_SECONDS = 60L;
    private static final long COOLDOWN_MINUTES = 10L;
    private static final long RESOLUTION_GRACE_MS = 5000L;
    /**
     * 200 ticks, i.e. 10 seconds at 20 ticks per second.
     */
    private static final long RESULT_DISPLAY_TICKS = 10L * 20L;

    private final Plugin plugin;
    private final GameManager gameManager;
    private final ScoreManager scoreManager;

    /** tier_number → active vote. */
    private final Map<Integer, ActiveVote> activeVotes = new HashMap<>();
    /** player UUID → cooldown expiry (epoch ms). */
    private final Map<UUID, Long> cooldownUntilEpochMs = new HashMap<>();
    /** tier_number → epoch ms until which new votes for that tier are refused. */
    private final Map<Integer, Long> tierGraceUntilEpochMs = new HashMap<>();

    public SkipVoteManager(Plugin plugin, GameManager gameManager, ScoreManager scoreManager) {
        this.plugin = plugin;
        this.gameManager = gameManager;
        this.scoreManager = scoreManager;
    }

    /**
     * Cast a vote (or change an existing vote) on the tier matching {@code tierNumber}.
     * Starts a new vote if none exists.
     *
     * @return a chat string describing what happened (for the caller to relay).
     */
    public String castVote(Player player, int tierNumber, boolean yes) {
        UUID playerUuid = player.getUniqueId();

        ActiveVote vote = activeVotes.get(tierNumber);
        if (vote == null) {
            // Tier-wide grace after the most recent vote resolved (so spam-voting
            // right after a pass/fail doesn't immediately kick off another vote).
            Long graceUntil = tierGraceUntilEpochMs.get(tierNumber);
            // Grace and cooldown are only checked when starting a vote; joining an already active
            // vote bypasses both.
            if (graceUntil != null && graceUntil > System.currentTimeMillis()) {
                return ChatColor.YELLOW
                        + "A vote for this tier just concluded — give it a few seconds before starting another.";
            }
            // Per-player cooldown after starting a failed vote.
            Long cooldown = cooldownUntilEpochMs.get(playerUuid);
            // Cooldown entries are never removed, only compared against the current time.
            if (cooldown != null && cooldown > System.currentTimeMillis()) {
                long remainingMs = cooldown - System.currentTimeMillis();
                return ChatColor.RED + "You can start another vote in "
                        + formatDuration(remainingMs) + ".";
            }
            vote = startVote(tierNumber, playerUuid);
        }

        // Idempotent vote — remove from the opposite list (change vote) and add to chosen list.
        Set<UUID> chosen = yes ? vote.yes : vote.no;
        Set<UUID> other = yes ? vote.no : vote.yes;
        other.remove(playerUuid);
        chosen.remove(playerUuid);
        chosen.add(playerUuid);

        vote.refreshBar();

        // Only a pass can end a vote early; a vote fails only when the timer runs out.
        if (hasReachedMajority(vote) && meetsMinimumTurnout(vote)) {
            resolveVote(tierNumber, true);
            return ChatColor.GREEN + "Skip vote for the " + label(tierNumber) + " passed!";
        }
        return ChatColor.YELLOW + "Vote recorded (" + vote.yes.size() + " yes / "
                + vote.no.size() + " no).";
    }

    private boolean hasReachedMajority(ActiveVote vote) {
        // A strict majority is required: 3 of 5 passes, 2 of 4 (a tie) fails, and zero votes never
        // passes.
        return vote.votesCast() > 0 && vote.yes.size() * 2 > vote.votesCast();
    }

    /**
     * Minimum turnout required for an early "pass" outcome.
     * Threshold is max(2, ceil(onlinePlayers / 2)): on a 1v1 a single vote
     * isn't enough; on a 10-person server at least 5 must turn out.
     */
    private boolean meetsMinimumTurnout(ActiveVote vote) {
        int onlineCount = Bukkit.getOnlinePlayers().size();
        // (n + 1) / 2 is integer ceil(n / 2): 10 online gives 5, 7 gives 4, and 1 or 2 give the
        // floor of 2.
        int minVotesNeeded = Math.max(2, (onlineCount + 1) / 2);
        return vote.votesCast() >= minVotesNeeded;
    }

    private ActiveVote startVote(int tierNumber, UUID starter) {
        ActiveVote vote = new ActiveVote(tierNumber, starter);
        activeVotes.put(tierNumber, vote);
        // First tick fires after 20 ticks (1 s), then once per second, so the 60 s count hits 0 on
        // the 60th run.
        vote.task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            vote.secondsRemaining -= 1;
            vote.refreshBar();
            if (vote.secondsRemaining <= 0) {
                // Expiry checks majority only, not turnout, so a lone yes vote on a one-player
                // server passes here.
                resolveVote(tierNumber, hasReachedMajority(vote));
            }
        }, 20L, 20L);
        return vote;
    }

    /**
     * Closes the vote and applies its outcome, then refuses new votes on the
     * tier for {@link #RESOLUTION_GRACE_MS}.
     */
    private void resolveVote(int tierNumber, boolean passed) {
        // Removing first makes a second resolve for the same tier return early, and lets a new
        // vote start after the grace period.
        ActiveVote vote = activeVotes.remove(tierNumber);
        if (vote == null) return;
        if (vote.task != null) vote.task.cancel();

        // Tier-wide grace: blocks any new vote on this tier for RESOLUTION_GRACE_MS.
        tierGraceUntilEpochMs.put(tierNumber, System.currentTimeMillis() + RESOLUTION_GRACE_MS);

        if (passed) {
            Tier tier = gameManager.tier(tierNumber);
            if (tier != null) {
                // With no matching tier, nothing is skipped but the bar still shows PASSED.
                scoreManager.skipTier(tier);
            }
            vote.bossBar.setColor(BarColor.GREEN);
            vote.bossBar.setProgress(1.0);
            vote.bossBar.setTitle(ChatColor.GREEN + "" + ChatColor.BOLD + "Skip Vote PASSED"
                    + ChatColor.RESET + ChatColor.GREEN + " — " + vote.yes.size() + " yes / "
                    + vote.no.size() + " no");
        } else {
            Bukkit.broadcastMessage(ChatColor.GRAY + "[BYTI] Skip vote for the "
                    + label(tierNumber) + " failed.");
            // Cooldown applies to the vote starter.
            cooldownUntilEpochMs.put(vote.starter, System.currentTimeMillis() + COOLDOWN_MINUTES * 60L * 1000L);
            vote.bossBar.setColor(BarColor.RED);
            vote.bossBar.setProgress(1.0);
            vote.bossBar.setTitle(ChatColor.RED + "" + ChatColor.BOLD + "Skip Vote FAILED"
                    + ChatColor.RESET + ChatColor.RED + " — " + vote.yes.size() + " yes / "
                    + vote.no.size() + " no");
        }

        // Clean up the boss bar after the result display window.
        Bukkit.getScheduler().runTaskLater(plugin, vote.bossBar::removeAll, RESULT_DISPLAY_TICKS);
    }

    private String label(int tierNumber) {
        Tier t = gameManager.tier(tierNumber);
        // A tier worth 3 points is labelled "3p tier"; an unknown tier is just "tier".
        return t != null ? t.points() + "p tier" : "tier";
    }

    private static String formatDuration(long ms) {
        // Truncates toward zero: 125,999 ms gives "2m 5s".
        long seconds = ms / 1000L;
        long minutes = seconds / 60L;
        seconds = seconds % 60L;
        return minutes + "m " + seconds + "s";
    }

    // ── ActiveVote state container ───────────────────────────────────

    private final class ActiveVote {
        final int tierNumber;
        final UUID starter;
        final Set<UUID> yes = new HashSet<>();
        final Set<UUID> no = new HashSet<>();
        final BossBar bossBar;
        long secondsRemaining = VOTE_DURATION_SECONDS;
        BukkitTask task;

        ActiveVote(int tierNumber, UUID starter) {
            this.tierNumber = tierNumber;
            this.starter = starter;
            this.bossBar = Bukkit.createBossBar(
                    "Skip Vote — " + label(tierNumber),
                    BarColor.YELLOW, BarStyle.SOLID);
            // Show the bar to all currently-online players.
            Bukkit.getOnlinePlayers().forEach(bossBar::addPlayer);
        }

        int votesCast() {
            return yes.size() + no.size();
        }

        void refreshBar() {
            bossBar.setTitle("Skip Vote — " + SkipVoteManager.this.label(tierNumber)
                    + ": " + yes.size() + "/" + votesCast() + " votes — " + secondsRemaining + "s remaining");
            // Progress is clamped to [0, 1]; 30 s left gives 0.5.
            bossBar.setProgress(Math.max(0.0, Math.min(1.0, secondsRemaining / (double) VOTE_DURATION_SECONDS)));
        }
    }
}
