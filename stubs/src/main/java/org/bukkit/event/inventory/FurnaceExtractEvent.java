/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player taking smelted items out of a furnace. */
public class FurnaceExtractEvent extends Event {
    private final Player player;
    private final Material itemType;

    public FurnaceExtractEvent(Player player, Material itemType, int itemAmount) {
        this.player = player;
        this.itemType = itemType;
    }

    public Player getPlayer() { return player; }

    public Material getItemType() { return itemType; }
}
