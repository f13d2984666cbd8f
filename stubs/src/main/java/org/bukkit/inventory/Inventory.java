/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    InventoryType getType();

    int getSize();

    /** The stack in that slot, or null when it is empty. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
