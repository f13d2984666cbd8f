/*
 * Handles KILL targets in two ways. For ordinary mobs, the player credited with the kill claims
 * through ClaimHelper. For a mob whose active target is marked as a boss, onDamage first adds each
 * team's final damage to BossDamageTracker, keyed by the victim's UUID. On death, those per-team
 * totals go to ScoreManager.awardBossKill, and the tracker entry for that victim is cleared.
 */
package com.sollezo.byti.listeners;

import com.sollezo.byti.config.TargetEntry;
import com.sollezo.byti.config.TargetType;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;
import com.sollezo.byti.score.BossDamageTracker;
import com.sollezo.byti.score.ScoreManager;
import com.sollezo.byti.team.Team;
import com.sollezo.byti.team.TeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public final class KillListener implements Listener {

    private final GameManager gameManager;
    private final TeamManager teamManager;
    private final ScoreManager scoreManager;
    private final ClaimHelper claimHelper;
    private final BossDamageTracker damageTracker;

    public KillListener(
        GameManager gameManager,
        TeamManager teamManager,
        ScoreManager scoreManager,
        ClaimHelper claimHelper,
        BossDamageTracker damageTracker
    ) {
        this.gameManager = gameManager;
        this.teamManager = teamManager;
        this.scoreManager = scoreManager;
        this.claimHelper = claimHelper;
        this.damageTracker = damageTracker;
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only living entities can die and fire EntityDeathEvent, so other entities are not
        // tracked.
        if (!(event.getEntity() instanceof LivingEntity victim)) return;
        Player damager = resolvePlayerDamager(event);
        if (damager == null) return;

        // Damage is recorded only against mobs whose type is currently an active boss KILL target,
        // so the tracker holds no data for other mobs.
        Tier tier = findBossTier(victim);
        if (tier == null) return;

        Optional<Team> teamOpt = teamManager.teamOf(damager.getUniqueId());
        // Damage from a player who is not on a team is dropped, because the totals are kept per
        // team.
        teamOpt.ifPresent(team -> damageTracker.recordDamage(victim.getUniqueId(), team, event.getFinalDamage()));
    }

    @EventHandler(ignoreCancelled = true)
    public void onDeath(EntityDeathEvent event) {
        LivingEntity victim = event.getEntity();
        String mobKey = victim.getType().getKey().getKey();
        // A zombie, for example, gives kill__zombie, which is the same name findBossTier builds.
        String rawName = "kill__" + mobKey;

        Tier tier = gameManager.findActiveTargetByRawName(rawName);
        if (tier == null) return;

        TargetEntry active = tier.active();
        if (active == null) return;
        // A kill__ name could in principle resolve to a target of another type, so the type is
        // checked before any award.
        if (active.type() != TargetType.KILL) return;

        // A boss goes to every team that damaged it, in proportion to the damage recorded by
        // onDamage, instead of only to the killer.
        if (active.isBoss()) {
            Map<Team, Double> damage = damageTracker.damageFor(victim.getUniqueId());
            List<Team> contenders = new ArrayList<>(damage.keySet());
            // No claims count while the game is not running, as in ClaimHelper.
            if (gameManager.isGameRunning()) {
                scoreManager.awardBossKill(tier, contenders, damage);
            }
            // The victim's entry is cleared even when no award is made, so its totals cannot carry
            // over into another award.
            damageTracker.clear(victim.getUniqueId());
        } else {
            // getKiller is null when no player is credited with the death, and then no claim is
            // made.
            Player killer = event.getEntity().getKiller();
            if (killer != null) {
                claimHelper.attemptClaim(killer, rawName);
            }
        }
    }

    /**
     * Applies the same lookup as onDeath and returns a tier only when its active target is a KILL
     * boss target, or null otherwise.
     */
    private Tier findBossTier(LivingEntity victim) {
        String rawName = "kill__" + victim.getType().getKey().getKey();
        Tier tier = gameManager.findActiveTargetByRawName(rawName);
        if (tier == null) return null;
        TargetEntry active = tier.active();
        if (active == null) return null;
        if (active.type() != TargetType.KILL) return null;
        if (!active.isBoss()) return null;
        return tier;
    }

    private Player resolvePlayerDamager(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player p) return p;
        // An arrow or other projectile counts for the player who shot it; damage from any other
        // indirect source counts for no player.
        if (event.getDamager() instanceof Projectile proj) {
            if (proj.getShooter() instanceof Player shooter) return shooter;
        }
        return null;
    }
}
