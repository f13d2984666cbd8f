package com.sollezo.byti.game;

import com.sollezo.byti.config.TargetEntry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Represents a single point-value tier containing a shuffled pool of candidate targets.
 * One target is active at a time; advancing draws the next one. When the pool is
 * exhausted the tier has no active target.
 */
public final class Tier
{
    private final int               tierNumber;
    private final int               points;
    private final List<TargetEntry> fullPool;
    private       Deque<TargetEntry> remaining;
    private       TargetEntry       active;

    public Tier(int tierNumber, int points, List<TargetEntry> fullPool)
    {
        this.tierNumber = tierNumber;
        this.points     = points;
        // The pool is copied so later changes to the caller's list do not reach the tier; the copy
        // rejects null entries.
        this.fullPool   = List.copyOf(fullPool);
        resetPool();
    }

    public void resetPool()
    {
        // Each reset reshuffles, so draw order differs between games.
        List<TargetEntry> shuffled = new ArrayList<>(fullPool);
        Collections.shuffle(shuffled);
        remaining = new ArrayDeque<>(shuffled);
        // An empty pool leaves active null, so the tier starts exhausted.
        drawNext();
    }

    /**
     * pollFirst returns null on an empty deque, which marks the tier exhausted; advancing an
     * exhausted tier keeps it so.
     */
    private void drawNext(){ active = remaining.pollFirst(); }

    /** Replaces the current active target with the next one from the pool. */
    public void advance(){ drawNext(); }

    public int tierNumber(){ return tierNumber; }

    public int points(){ return points; }

    public TargetEntry active(){ return active; }

    public boolean isExhausted(){ return active == null; }

    /**
     * Counts the active target together with the ones still queued.
     */
    public int remainingCount(){ return remaining.size() + (active != null ? 1 : 0); }

    public int totalPoolSize(){ return fullPool.size(); }

    /**
     * Excludes the active target, which is saved separately.
     */
    public List<String> remainingRawNamesInOrder()
    {
        return remaining.stream().map(TargetEntry::rawName).collect(Collectors.toList());
    }

    /**
     * Restores the pool and active entry from saved raw names.
     * {@code activeRawName} may be {@code null} when the tier was already exhausted at save time.
     */
    public void restoreByRawNames(String activeRawName, List<String> remainingRawNamesInOrder)
    {
        // On duplicate raw names the first pool entry wins.
        Map<String, TargetEntry> byName = fullPool.stream()
            .collect(Collectors.toMap(TargetEntry::rawName, e -> e, (a, b) -> a));

        // A name not found in the pool also leaves the tier exhausted.
        this.active = activeRawName == null
            ? null
            : byName.get(activeRawName);

        Deque<TargetEntry> restored = new ArrayDeque<>();
        for (String name : remainingRawNamesInOrder)
        {
            TargetEntry entry = byName.get(name);
            // Saved names no longer in the pool are dropped; saved order is kept without
            // reshuffling.
            if (entry != null){ restored.add(entry); }
        }
        this.remaining = restored;
    }
}
