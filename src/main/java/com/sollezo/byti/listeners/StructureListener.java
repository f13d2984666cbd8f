package com.sollezo.byti.listeners;

import com.sollezo.byti.config.TargetEntry;
import com.sollezo.byti.config.TargetType;
import com.sollezo.byti.game.GameManager;
import com.sollezo.byti.game.Tier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.generator.structure.Structure;

/**
 * Detects when a player enters a generated structure that is the active
 * STRUCTURE target on some tier. PlayerMoveEvent fires frequently, so
 * checks are throttled via a per-player cached last chunk and only run
 * when the player moves into a different chunk.
 */
public final class StructureListener implements Listener {

    private final GameManager gameManager;
    private final ClaimHelper claimHelper;

    // Last-known chunk per player, packed as ((long) chunkX << 32) ^ chunkZ
    private final Map<UUID, Long> lastChunkKey = new HashMap<>();

    public StructureListener(GameManager gameManager, ClaimHelper claimHelper) {
        this.gameManager = gameManager;
        this.claimHelper = claimHelper;
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location to = event.getTo();
        if (to == null) return;

        // An arithmetic shift floors negative coordinates, so block -1 falls in chunk -1 and block
        // 15 in chunk 0.
        long key = chunkKey(to.getBlockX() >> 4, to.getBlockZ() >> 4);
        // The cache is updated on every move. With no previous entry, the check always runs.
        Long prev = lastChunkKey.put(player.getUniqueId(), key);
        // Staying within one chunk never re-checks, so entering a structure counts only when the
        // player crosses a chunk border.
        if (prev != null && prev == key) return;

        // Every tier is scanned. A structure that is the active target on several tiers is claimed
        // on each.
        for (Tier tier : gameManager.allTiers()) {
            TargetEntry active = tier.active();
            if (active == null) continue;
            if (active.type() != TargetType.STRUCTURE) continue;

            if (isPlayerInStructure(player, to, active.structure())) {
                claimHelper.attemptClaim(player, active.rawName());
            }
        }
    }

    private boolean isPlayerInStructure(Player player, Location location, Structure structure) {
        // Any failure of the lookup counts as not inside.
        try {
            return player.getWorld().hasStructureAt(location, structure);
        } catch (Exception ignored) {
            return false;
        }
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // The mask stops a negative Z from sign-extending over the X bits. For example, X=1, Z=-1
        // gives 0x00000001FFFFFFFF.
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }
}
