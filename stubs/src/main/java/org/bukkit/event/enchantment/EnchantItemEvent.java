/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** An enchanting table enchanting an item. */
public class EnchantItemEvent extends InventoryEvent {
    private final Player enchanter;
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchants;

    public EnchantItemEvent(Player enchanter, InventoryView view, ItemStack item, Map<Enchantment, Integer> enchants) {
        super(view);
        this.enchanter = enchanter;
        this.item = item;
        this.enchants = enchants;
    }

    public Player getEnchanter() { return enchanter; }

    public ItemStack getItem() { return item; }

    /** The enchantments and levels that will be added to the item. */
    public Map<Enchantment, Integer> getEnchantsToAdd() { return enchants; }
}
