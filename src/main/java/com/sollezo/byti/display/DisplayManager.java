package com.sollezo.byti.display;

import com.sollezo.byti.config.TargetEntry;
import com.sollezo.byti.game.GameFormat;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.game.TimerBasis;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;
import com.sollezo.byti.util.ChatWrap;

import io.papermc.paper.scoreboard.numbers.NumberFormat;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Drives the per-player sidebar, the shared leaderboard boss bar and the tab list. All three are
 * rebuilt from GameManager and TeamManager state on every tick.
 */
public final class DisplayManager
{
    private final Plugin      plugin;
    private final GameManager gameManager;
    private final TeamManager teamManager;

    /**
     * Players are added on every join, so a rejoin turns the sidebar back on even if it was turned
     * off before. Entries are not removed on quit.
     */
    private final Set<UUID> sidebarEnabled = new HashSet<>();
    private       BossBar   leaderboardBar;

    /**
     * Fill character (non-breaking space) used to align the numeric prefix column in both the
     * sidebar and tab list, via {@link ChatWrap#fillToWidth(int, char)}.
     */
    private static final char FILL_CHAR = '\u00A0';

    /**
     * The rendered pixel width of the widest prefix string (e.g. {@code "50p"} or {@code "10p"}).
     * Used as the minimum column width so that shorter prefixes get padded to match.
     */
    private static final int MAX_PREFIX_WIDTH_PX = Arrays.stream(GameManager.TIER_POINTS)
                                                         .map(p -> ChatWrap.widthOf(p + "p"))
                                                         .max().orElse(0);

    public DisplayManager(Plugin plugin, GameManager gameManager, TeamManager teamManager)
    {
        this.plugin      = plugin;
        this.gameManager = gameManager;
        this.teamManager = teamManager;

        this.leaderboardBar = Bukkit.createBossBar(ChatColor.GOLD + "BYTI Leaderboard",
                                                  BarColor.GREEN,
                                                  BarStyle.SEGMENTED_10);
    }

    /**
     * Starts the periodic display update task.
     */
    public void start()
    {
        // First run after 20 ticks, then every 40 ticks; at 20 TPS that is one second, then every
        // two seconds, on the main thread.
        Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 20L, 40L);
    }

    // ── Sidebar ──────────────────────────────────────────────────────────────────────────────────

    public void setSidebarEnabled(Player player, boolean enabled)
    {
        if (enabled) { sidebarEnabled.add(player.getUniqueId()); }
        else         { sidebarEnabled.remove(player.getUniqueId()); }
    }

    public void onJoin(Player player)
    {
        sidebarEnabled.add(player.getUniqueId());
        leaderboardBar.addPlayer(player);
    }

    public void onQuit(Player player)
    {
        leaderboardBar.removePlayer(player);
    }

    private void tick()
    {
        updateLeaderboardBar();

        for (Player player : Bukkit.getOnlinePlayers())
        {
            // The sidebar shows only while a game is running and the player has it enabled.
            // Otherwise any sidebar objective is removed.
            if (sidebarEnabled.contains(player.getUniqueId()) && gameManager.isGameRunning())
            { updateSidebar(player); }
            else
            { clearSidebar(player); }

            // The tab list is refreshed for every online player, whether or not a game is running.
            updateTabList(player);
        }
    }

    private void updateSidebar(Player player)
    {
        // A fresh scoreboard each tick replaces whatever board the player had, including one set
        // elsewhere.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective  obj   = board.registerNewObjective("byti_board", "dummy",
                                                       ChatColor.GOLD.toString() + ChatColor.BOLD + "Active Targets");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        // Blank number format hides the score digits; scores only fix the line order.
        obj.numberFormat(NumberFormat.blank());

        // Scores count down from the tier count, so the first tier sits at the top. With 10 tiers,
        // tier 1 gets 10 and tier 10 gets 1.
        int score = gameManager.allTiers().size();
        for (Tier tier : gameManager.allTiers())
        {
            String line = formatSidebarLine(tier);
            // Sidebar lines must be unique. If two tiers render identically (e.g. "Exhausted"),
            // append a distinct invisible char sequence to make them unique.
            while (board.getEntries().contains(line)){ line += ChatColor.RESET; }
            obj.getScore(line).setScore(score--);
        }
        player.setScoreboard(board);
    }

    private void clearSidebar(Player player)
    {
        Scoreboard board = player.getScoreboard();
        // The shared main scoreboard never holds this sidebar, and unregistering there would
        // remove the objective for everyone, so it is left alone.
        if (board == Bukkit.getScoreboardManager().getMainScoreboard()) { return; }
        // Only the objective in the sidebar slot is removed; other objectives on the player's
        // board stay.
        Objective  obj   = board.getObjective(DisplaySlot.SIDEBAR);
        if (obj != null) { obj.unregister(); }
    }

    // ── Prefix padding ───────────────────────────────────────────────────────────────────────────

    /**
     * Returns the point prefix (e.g. "10p", "50p") padded with FILL_CHAR so every prefix in a
     * column is the same total rendered width. This keeps the color codes and the arrow
     * separator at a consistent pixel position across all lines.
     */
    private String alignedPrefix(int points)
    {
        String base = points + "p";
        // This gap is the width the prefix lacks relative to the widest TIER_POINTS prefix; the
        // widest prefix itself gets a gap of 0.
        int    gapPx  = MAX_PREFIX_WIDTH_PX - ChatWrap.widthOf(base);
        return base + ChatWrap.fillToWidth(gapPx, FILL_CHAR);
    }

    /** Returns the parenthetical type tag with a leading space, or empty string if none. */
    private String tagSuffix(TargetEntry entry)
    {
        String tag = entry.typeTag();
        return tag == null ? "" : " (" + tag + ")";
    }

    private String formatSidebarLine(Tier tier)
    {
        // Checked first because an exhausted tier has a null active entry.
        if (tier.isExhausted())
        {
            return ChatColor.GRAY + alignedPrefix(tier.points()) +
                   " " + ChatColor.WHITE + "\u00BB " +
                   ChatColor.DARK_GRAY + "Exhausted";
        }

        TargetEntry active = tier.active();
        return ChatColor.GRAY + alignedPrefix(tier.points()) +
               " " + ChatColor.WHITE + "\u00BB " +
               active.typeColor() + active.displayName() + tagSuffix(active);
    }

    // ── Boss Bar ─────────────────────────────────────────────────────────────────────────────────

    private void updateLeaderboardBar()
    {
        // Up to five teams, highest score first; the top entry drives the progress bar below.
        List<Team> top = teamManager.allTeams().stream()
                                    .sorted(Comparator.comparingInt(Team::score).reversed())
                                    .limit(5)
                                    .collect(Collectors.toList());

        if (top.isEmpty())
        {
            leaderboardBar.setTitle(ChatColor.GOLD + "BYTI \u2014 no teams yet");
            leaderboardBar.setProgress(0.0);
            return;
        }

        String title = top.stream()
                          .map(t -> ChatColor.AQUA    + t.name() +
                                    ChatColor.WHITE   + ": " + t.score() + "pts")
                          .collect(Collectors.joining(ChatColor.GRAY + "  |  "));

        // Remaining time is appended for TIMED and COMBINED, and only while a game runs.
        if (gameManager.gameFormat() != GameFormat.POINTS && gameManager.isGameRunning())
        {
            title += ChatColor.GRAY + "  |  " + ChatColor.YELLOW + formatRemainingTime();
        }
        leaderboardBar.setTitle(title);

        double progress;
        // TIMED fills with elapsed time: with a 1800 s limit and 450 s left, progress is 0.75.
        // POINTS and COMBINED fill with the leader's share of the goal: 150 of 200 gives 0.75.
        if (gameManager.gameFormat() == GameFormat.TIMED)
        {
            long limitSeconds = secondsForCurrentTimeLimit();
            // A limit of zero or less would divide by zero, so the bar stays empty.
            progress = limitSeconds > 0
                     ? 1.0 - ((double) gameManager.remainingSeconds() / limitSeconds)
                     : 0.0;
        }
        else
        {
            int goal = gameManager.pointGoal();
            progress = goal > 0 ? Math.min(1.0, (double) top.get(0).score() / goal) : 0.0;
        }
        // The boss bar rejects progress outside 0.0 to 1.0, so the value is clamped.
        leaderboardBar.setProgress(Math.max(0.0, Math.min(1.0, progress)));
    }

    private long secondsForCurrentTimeLimit()
    {
        // An in-game day is 24000 ticks, which is 1200 s at 20 ticks per second. A limit of 3 days
        // gives 3600 s.
        return gameManager.timerBasis() == TimerBasis.REAL_TIME
               ? gameManager.timeLimit() * 60L
               : (gameManager.timeLimit() * 24000L) / 20L;
    }

    /** Formats remaining time as a readable string, e.g. "12m 30s left" or "1.5 in-game days left". */
    private String formatRemainingTime()
    {
        long seconds = gameManager.remainingSeconds();
        // remainingSeconds() returns -1 in POINTS format, which yields an empty string.
        if (seconds < 0) { return ""; }

        if (gameManager.timerBasis() == TimerBasis.REAL_TIME)
        {
            long minutes  = seconds / 60;
            long secs     = seconds % 60;
            return minutes + "m " + secs + "s left";
        }
        else
        {
            // 1200 s per in-game day, so 1800 s prints as "1.5". The default locale may print a
            // comma as the decimal separator.
            double daysLeft = seconds / 1200.0;
            return String.format("%.1f in-game days left", daysLeft);
        }
    }

    // ── Tab List ─────────────────────────────────────────────────────────────────────────────────

    private void updateTabList(Player player)
    {
        StringBuilder header = new StringBuilder();
        header.append(ChatColor.GOLD).append(ChatColor.BOLD)
              .append("Beat You to It").append(ChatColor.RESET).append("\n");
        header.append(ChatColor.GRAY).append("Goal: ").append(gameManager.pointGoal()).append(" pts\n");

        StringBuilder footer = new StringBuilder();
        footer.append(ChatColor.YELLOW).append("Teams\n");

        teamManager.allTeams().stream()
                   .sorted(Comparator.comparingInt(Team::score).reversed())
                   .forEach(t -> footer
                       .append(ChatColor.AQUA)  .append(t.name())
                       .append(ChatColor.WHITE  ).append(": ")
                       .append(t.score())       .append(" pts\n"));

        if (gameManager.isGameRunning())
        {
            footer.append(ChatColor.YELLOW).append("\nActive Targets\n");
            appendAlignedTargets(footer);
        }
        else
        {
            footer.append(ChatColor.GRAY).append("\nTargets appear once /byti start is run\n");
        }

        player.setPlayerListHeaderFooter(header.toString(), footer.toString());
    }

    /**
     * Appends the Active Targets block, padding each line's tail so that every line matches
     * the rendered width of the widest one.
     */
    private void appendAlignedTargets(StringBuilder footer)
    {
        List<Tier> tiers = gameManager.allTiers();

        // Build all lines first so we can compute the max width before padding
        List<String> plainLines = tiers.stream()
                                       .map(this::plainTargetLine)
                                       .collect(Collectors.toList());

        // Widths are measured on text without color codes, so every line pads to the widest
        // visible line.
        int maxWidthPx = plainLines.stream().mapToInt(ChatWrap::widthOf).max().orElse(0);

        for (int i = 0; i < tiers.size(); i++)
        {
            Tier   tier  = tiers.get(i);
            String plain = plainLines.get(i);
            // Never negative, since maxWidthPx is the maximum of these same widths.
            int    gapPx = maxWidthPx - ChatWrap.widthOf(plain);

            // Pad the tail up to the widest line's pixel width.
            String padding = ChatWrap.fillToWidthBest(gapPx);

            // The visible text of this line must match plainTargetLine exactly, or the padding
            // computed from it will be off.
            String label = tier.isExhausted()
                    ? ChatColor.DARK_GRAY + "Exhausted"
                    : tier.active().typeColor() + tier.active().displayName() +
                      tagSuffix(tier.active());

            footer.append(ChatColor.GRAY).append(alignedPrefix(tier.points()))
                  .append(" ").append(ChatColor.WHITE).append("\u00BB ")
                  .append(label)
                  .append(padding)
                  .append("\n");
        }
    }

    /** Plain text (no color codes) of a target line - used for width measurement. */
    private String plainTargetLine(Tier tier)
    {
        if (tier.isExhausted())
        {
            // Must stay in step with the label and separator built in appendAlignedTargets.
            return alignedPrefix(tier.points()) + " \u00BB Exhausted";
        }
        TargetEntry active = tier.active();
        return alignedPrefix(tier.points()) + " \u00BB " + active.displayName() + tagSuffix(active);
    }
}
