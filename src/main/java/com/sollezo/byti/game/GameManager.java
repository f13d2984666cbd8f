package com.sollezo.byti.game;

import com.sollezo.byti.config.TargetEntry;
import com.sollezo.byti.config.TargetType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Owns the set of active tiers, the goal point threshold, and the game-format options that
 * govern how a winner is decided.
 */
public final class GameManager
{
    /**
     * Tier n is worth TIER_POINTS[n-1], so tiers are numbered 1 to 10. The display prefix width is
     * derived from these values.
     */
    public static final int[] TIER_POINTS = { 1, 2, 3, 5, 7, 10, 20, 30, 40, 50 };

    /**
     * Insertion order keeps tiers in tier-number order for allTiers() and the name lookups.
     */
    private final Map<Integer, Tier> tiersByNumber = new LinkedHashMap<>();
    private       boolean            gameRunning   = false;
    private       int                pointGoal     = 200;

    /** How the game end-condition is evaluated. Defaults to points-only (first-to-goal). */
    private GameFormat gameFormat   = GameFormat.POINTS;
    /** Whether the time limit counts real minutes or in-game days. */
    private TimerBasis timerBasis   = TimerBasis.REAL_TIME;
    /** Length of the time limit, measured in whatever {@link #timerBasis} is set to. */
    private int        timeLimit    = 30;

    /** Wall-clock anchor for {@link TimerBasis#REAL_TIME}: set to {@code System.currentTimeMillis()} on start. */
    private long gameStartRealMillis;
    /**
     * World full-time anchor for {@link TimerBasis#IN_GAME_DAYS}: set to the first world's
     * {@code getFullTime()} on start.
     */
    private long gameStartWorldFullTime;

    public GameManager(List<TargetEntry> validTargets)
    {
        // Entries whose points match no TIER_POINTS value are never placed in a tier. A value with
        // no entries gets an empty pool, so that tier starts exhausted.
        Map<Integer, List<TargetEntry>> byPoints = validTargets.stream()
            .collect(Collectors.groupingBy(TargetEntry::points));

        for (int i = 0; i < TIER_POINTS.length; i++)
        {
            int tierNumber = i + 1;
            int points     = TIER_POINTS[i];
            List<TargetEntry> pool = byPoints.getOrDefault(points, List.of());
            tiersByNumber.put(tierNumber, new Tier(tierNumber, points, pool));
        }
    }

    // ── Tier Access ──────────────────────────────────────────────────────────────────────────────

    public Tier tier(int tierNumber){ return tiersByNumber.get(tierNumber); }

    /**
     * Returns null when no tier has that point value.
     */
    public Tier tierByPoints(int points)
    {
        for (Tier t : tiersByNumber.values())
        {
            if (t.points() == points){ return t; }
        }
        return null;
    }

    /**
     * Returns a snapshot copy; callers cannot alter the tier map through it.
     */
    public List<Tier> allTiers(){ return List.copyOf(tiersByNumber.values()); }

    public Tier findActiveTargetByRawName(String rawName)
    {
        for (Tier tier : tiersByNumber.values())
        {
            TargetEntry active = tier.active();
            // If one raw name were active in two tiers, the lower tier number wins.
            if (active != null && active.rawName().equals(rawName)){ return tier; }
        }
        return null;
    }

    /**
     * Names with no active match are dropped. Several names hitting one tier yield that tier once,
     * in first-match order.
     */
    public List<Tier> findAllActiveMatches(List<String> rawNames)
    {
        return rawNames.stream()
                       .map(this::findActiveTargetByRawName)
                       .filter(t -> t != null)
                       .distinct()
                       .collect(Collectors.toList());
    }

    public void advanceTier(int tierNumber)
    {
        Tier tier = tiersByNumber.get(tierNumber);
        // Unknown tier numbers are ignored.
        if (tier != null){ tier.advance(); }
    }

    public void resetAllTiers(){ tiersByNumber.values().forEach(Tier::resetPool); }

    // ── Game State ───────────────────────────────────────────────────────────────────────────────

    public boolean isGameRunning(){ return gameRunning; }

    public void setGameRunning(boolean running){ this.gameRunning = running; }

    public int pointGoal(){ return pointGoal; }

    public void setPointGoal(int goal){ this.pointGoal = goal; }

    // ── Game Format ──────────────────────────────────────────────────────────────────────────────

    public GameFormat gameFormat(){ return gameFormat; }

    public void setGameFormat(GameFormat format){ this.gameFormat = format; }

    public TimerBasis timerBasis(){ return timerBasis; }

    public void setTimerBasis(TimerBasis basis){ this.timerBasis = basis; }

    public int timeLimit(){ return timeLimit; }

    public void setTimeLimit(int limit){ this.timeLimit = limit; }

    /** Marks the game as started and captures the reference time used for timer calculations. */
    public void startGame()
    {
        // Both anchors are captured whatever the basis, so changing timerBasis mid-game still has
        // a start point.
        this.gameRunning           = true;
        this.gameStartRealMillis   = System.currentTimeMillis();
        this.gameStartWorldFullTime = referenceWorldFullTime();
    }

    /**
     * Restores previously saved reference times.
     * Does not touch {@code gameRunning}; the caller must set that separately.
     */
    public void restoreStartTimes(long startRealMillis, long startWorldFullTime)
    {
        this.gameStartRealMillis    = startRealMillis;
        this.gameStartWorldFullTime = startWorldFullTime;
    }

    public long startRealMillis(){ return gameStartRealMillis; }

    public long startWorldFullTime(){ return gameStartWorldFullTime; }

    /**
     * Calculates the number of seconds remaining before the timer expires, or {@code -1} when
     * no timer is relevant ({@link GameFormat#POINTS}).
     */
    public long remainingSeconds()
    {
        // -1 means no timer applies in POINTS format; it is never returned for a timed format.
        if (gameFormat == GameFormat.POINTS){ return -1L; }

        if (timerBasis == TimerBasis.REAL_TIME)
        {
            long elapsedMillis = System.currentTimeMillis() - gameStartRealMillis;
            // The long factor makes the product long. With a 30 min limit (1,800,000 ms) and
            // 90,500 ms elapsed, the result is 1709 s, truncated.
            long limitMillis   = timeLimit * 60_000L;
            return Math.max(0L, (limitMillis - elapsedMillis) / 1000L);
        }

        // IN_GAME_DAYS basis: compare world full-time ticks to limit expressed in days
        long elapsedTicks = referenceWorldFullTime() - gameStartWorldFullTime;
        long limitTicks   = timeLimit * 24000L;
        long remainingTicks = Math.max(0L, limitTicks - elapsedTicks);
        // 20 ticks per second: one full day of 24000 ticks left gives 1200 s.
        return remainingTicks / 20L;
    }

    /** {@code true} when a timed format is active and the configured limit has elapsed. */
    public boolean isTimeExpired()
    {
        if (gameFormat == GameFormat.POINTS){ return false; }
        // A game that is not running never counts as expired.
        if (!gameRunning){ return false; }

        return remainingSeconds() <= 0L;
    }

    private long referenceWorldFullTime()
    {
        // Use the first world's full-time as the reference.
        List<World> worlds = Bukkit.getWorlds();
        // With no worlds loaded the reference is 0.
        return worlds.isEmpty() ? 0L : worlds.get(0).getFullTime();
    }

    // ── Team Damage Credit ───────────────────────────────────────────────────────────────────────

    /**
     * Returns true when this target should credit all team members who participated in the fight
     * rather than only the final-blow author.
     */
    public static boolean usesTeamDamageCredit(TargetEntry entry)
    {
        // Only boss KILL targets share credit; all others credit the final blow alone.
        return entry.type() == TargetType.KILL && entry.isBoss();
    }
}
