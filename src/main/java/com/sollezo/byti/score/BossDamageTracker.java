package com.sollezo.byti.score;

import com.sollezo.byti.team.Team;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accumulates damage dealt to a boss entity, keyed by the team credited for that damage. Used by
 * {@link ScoreManager#awardBossKill} to award tier points to the team whose members dealt the most
 * damage to the boss.
 */
public final class BossDamageTracker {

    /**
     * Per boss entity UUID, the summed damage each team has dealt.
     */
    private final Map<UUID, Map<Team, Double>> damageByEntity = new HashMap<>();

    public void recordDamage(UUID bossEntityId, Team team, double amount) {
        // Damage with no team or a non-positive amount is not recorded.
        if (team == null || amount <= 0) return;
        damageByEntity
                .computeIfAbsent(bossEntityId, k -> new HashMap<>())
                .merge(team, amount, Double::sum);
    }

    public Map<Team, Double> damageFor(UUID bossEntityId) {
        // Returns the live inner map when present, otherwise an immutable empty map; callers must
        // not modify it.
        return damageByEntity.getOrDefault(bossEntityId, Map.of());
    }

    /**
     * Drops the boss's totals; without this, entries stay in the map indefinitely.
     */
    public void clear(UUID bossEntityId) {
        damageByEntity.remove(bossEntityId);
    }
}
