/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of an open inventory view; raw slots below the top inventory's size belong to it. */
public class InventoryClickEvent extends InventoryEvent {
    private final InventoryType.SlotType slotType;
    private final Inventory clickedInventory;
    private final int whichSlot;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot) {
        super(view);
        this.slotType = type;
        int topSize = view.getTopInventory().getSize();
        this.clickedInventory = slot < 0 ? null : slot < topSize ? view.getTopInventory() : view.getBottomInventory();
        this.whichSlot = slot < topSize ? slot : slot - topSize;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }

    public Inventory getClickedInventory() { return clickedInventory; }

    public InventoryType.SlotType getSlotType() { return slotType; }

    /** The slot's index within the clicked inventory. */
    public int getSlot() { return whichSlot; }

    /** The item in the clicked slot, before the click takes effect. */
    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(whichSlot);
    }
}
