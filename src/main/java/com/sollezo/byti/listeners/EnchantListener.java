package com.sollezo.byti.listeners;

import com.sollezo.byti.util.EnchantmentScanner;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/**
 * Claims enchantment targets from the two sources the item routes don't see: an enchanting table
 * and a villager trade. Creative-mode players are excluded.
 */
public final class EnchantListener implements Listener {

    private final ClaimHelper claimHelper;

    public EnchantListener(ClaimHelper claimHelper) {
        this.claimHelper = claimHelper;
    }

    @EventHandler(ignoreCancelled = true)
    public void onEnchant(EnchantItemEvent event) {
        Player player = event.getEnchanter();
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // Each added enchantment is claimed under the same name an enchanted item would give.
        event.getEnchantsToAdd().forEach((enchantment, level) ->
                claimHelper.attemptClaim(player, EnchantmentScanner.toRawName(enchantment, level)));
    }

    @EventHandler(ignoreCancelled = true)
    public void onTrade(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;

        Inventory top = event.getView().getTopInventory();
        if (top.getType() != InventoryType.MERCHANT) return;
        // Only taking the traded item out of the result slot counts.
        if (event.getSlotType() != InventoryType.SlotType.RESULT) return;
        if (event.getClickedInventory() != top) return;

        claimHelper.attemptClaimAll(player, EnchantmentScanner.rawTargetNames(event.getCurrentItem()));
    }
}
