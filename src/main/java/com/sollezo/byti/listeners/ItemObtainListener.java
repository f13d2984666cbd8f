/*
 * Routes every way a survival-mode player can come to hold an item into one check, checkMaterial,
 * which tries the item's material key, its enchantment names, a potion name and a goat horn name
 * as separate claims through ClaimHelper. The handlers only decide which stack counts and who gets
 * it, and ClaimHelper decides whether any name matches an active target. The two
 * InventoryClickEvent handlers watch disjoint sets of inventory types, so at most one of them acts
 * on any click.
 */
package com.sollezo.byti.listeners;

import com.sollezo.byti.util.EnchantmentScanner;
import com.sollezo.byti.util.GoatHornScanner;
import com.sollezo.byti.util.PotionScanner;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Detects item-based target claims via several routes:
 *
 *   1. EntityPickupItemEvent: player picked up an item on the ground
 *   2. CraftItemEvent: player crafted an item
 *   3. FurnaceExtractEvent: player pulled smelted output out of a furnace
 *   4. PlayerFishEvent (CAUGHT_FISH): player brought up a fished item
 *   5. InventoryClickEvent on a chest, barrel or shulker box: player took
 *      an item out of the container
 *   6. InventoryClickEvent on a workstation result slot: player took the
 *      result of an anvil, stonecutter, smithing table, loom, cartography
 *      table or grindstone
 *
 * Creative-mode players are excluded.
 */
public final class ItemObtainListener implements Listener {

    /**
     * Containers where any click on a top-inventory slot counts as taking that slot's item.
     */
    private static final Set<InventoryType> LOOTABLE_CONTAINERS = EnumSet.of(
        InventoryType.CHEST,
        InventoryType.BARREL,
        InventoryType.SHULKER_BOX
    );

    private final ClaimHelper claimHelper;

    public ItemObtainListener(ClaimHelper claimHelper) {
        this.claimHelper = claimHelper;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Creative players can spawn any item, so every handler returns early for them before a
        // claim is attempted.
        if (player.getGameMode() == GameMode.CREATIVE) return;
        Item item = event.getItem();
        checkMaterial(player, item.getItemStack());
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // The crafting result slot's stack is what gets checked for the claim.
        ItemStack result = event.getCurrentItem();
        checkMaterial(player, result);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSmelt(FurnaceExtractEvent event) {
        Player player = event.getPlayer();
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // Only a Material is available here, so the enchantment, potion and horn scans in
        // checkMaterial are skipped for smelted output.
        checkMaterialByType(player, event.getItemType());
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Other fishing states, such as casting or reeling in nothing, carry no caught item.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        Player player = event.getPlayer();
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // A caught entity that is not a dropped item stack yields no claim.
        if (event.getCaught() instanceof Item caughtItem) {
            checkMaterial(player, caughtItem.getItemStack());
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onContainerTake(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;

        Inventory top = event.getView().getTopInventory();
        if (!LOOTABLE_CONTAINERS.contains(top.getType())) return;
        // This reference check drops clicks in the player's own inventory, so only items in the
        // container itself are checked.
        if (event.getClickedInventory() != top) return;

        ItemStack taken = event.getCurrentItem();
        checkMaterial(player, taken);
    }

    /**
     * Workstations whose result slot counts as an obtained item when clicked.
     */
    private static final Set<InventoryType> RESULT_SLOT_WORKSTATIONS = EnumSet.of(
        InventoryType.ANVIL,
        InventoryType.STONECUTTER,
        InventoryType.SMITHING,
        InventoryType.LOOM,
        InventoryType.CARTOGRAPHY,
        InventoryType.GRINDSTONE
    );

    @EventHandler(ignoreCancelled = true)
    public void onWorkstationResultTaken(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;

        Inventory top = event.getView().getTopInventory();
        if (!RESULT_SLOT_WORKSTATIONS.contains(top.getType())) return;
        // Only the output slot counts, so items placed in a workstation's input slots are not
        // claimed.
        if (event.getSlotType() != InventoryType.SlotType.RESULT) return;
        if (event.getClickedInventory() != top) return;

        checkMaterial(player, event.getCurrentItem());
    }

    private void checkMaterial(Player player, ItemStack stack) {
        // Null or AIR means an empty slot or no item, and it is skipped before any scanner runs.
        if (stack == null || stack.getType() == Material.AIR) return;
        checkMaterialByType(player, stack.getType());
        // One stack can satisfy several targets at once: a stack can match by material and by each
        // of its enchantment names, and every name gets its own claim attempt.
        claimHelper.attemptClaimAll(player, EnchantmentScanner.rawTargetNames(stack));

        String potionRaw = PotionScanner.rawTargetName(stack);
        if (potionRaw != null) {
            claimHelper.attemptClaim(player, potionRaw);
        }

        String hornRaw = GoatHornScanner.rawTargetName(stack);
        if (hornRaw != null) {
            claimHelper.attemptClaim(player, hornRaw);
        }
    }

    private void checkMaterialByType(Player player, Material material) {
        // Material keys are used without a prefix, unlike adv__ and kill__ names: Material.DIAMOND
        // gives the raw name diamond.
        String raw = material.getKey().getKey();
        claimHelper.attemptClaim(player, raw);
    }
}
