/*
 * Narrows inventory clicks down to the brewing stand's own bottle slots, asks PotionScanner for a
 * raw target name for the clicked stack, and forwards any name it finds to ClaimHelper, which
 * checks the game state and the active targets.
 */
package com.sollezo.byti.listeners;

import com.sollezo.byti.util.PotionScanner;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Detects when a player clicks a potion slot of a brewing stand and tries
 * to claim the target matching that potion.
 */
public final class BrewingStandListener implements Listener {

    private final ClaimHelper claimHelper;

    public BrewingStandListener(ClaimHelper claimHelper) {
        this.claimHelper = claimHelper;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBrewingStandClick(InventoryClickEvent event) {
        InventoryView view = event.getView();
        Inventory top = view.getTopInventory();
        if (top.getType() != InventoryType.BREWING) return;

        // This reference check drops clicks in the player's own inventory in the bottom half,
        // whose slot numbers 0 to 2 would otherwise pass the slot test below.
        if (event.getClickedInventory() != top) return;

        // Brewing stand output slots are 0, 1, 2
        if (event.getSlot() < 0 || event.getSlot() > 2) return;

        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack clicked = event.getCurrentItem();
        // A null name means the stack matches no potion target, so nothing is attempted.
        String raw = PotionScanner.rawTargetName(clicked);
        if (raw != null) {
            claimHelper.attemptClaim(player, raw);
        }
    }
}
