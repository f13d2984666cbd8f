/*
 * Turns each completed advancement into a claim attempt, encoding the advancement key as an adv__
 * raw name and passing it with the player to ClaimHelper.
 */
package com.sollezo.byti.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public final class AdvancementListener implements Listener {

    private final ClaimHelper claimHelper;

    public AdvancementListener(ClaimHelper claimHelper) {
        this.claimHelper = claimHelper;
    }

    @EventHandler(ignoreCancelled = true)
    public void onAdvancement(PlayerAdvancementDoneEvent event) {
        String advKey = event.getAdvancement().getKey().getKey();
        // Only the first slash becomes a double underscore, so the key story/mine_stone gives
        // adv__story__mine_stone.
        String rawName = "adv__" + advKey.replaceFirst("/", "__");
        claimHelper.attemptClaim(event.getPlayer(), rawName);
    }
}
