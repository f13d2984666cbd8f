/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** Taking the result out of a crafting grid. */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, InventoryType.SlotType type, int slot) {
        super(view, type, slot);
    }
}
