/* Stand-in for the Paper server API (no registry serves it here): only what the plug-in and the stand-in server call. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27),
    BARREL(27),
    SHULKER_BOX(27),
    WORKBENCH(10),
    ANVIL(3),
    GRINDSTONE(3),
    SMITHING(4),
    STONECUTTER(2),
    LOOM(4),
    CARTOGRAPHY(3),
    MERCHANT(3),
    BREWING(5),
    ENCHANTING(2),
    PLAYER(41);

    private final int size;

    InventoryType(int defaultSize) {
        this.size = defaultSize;
    }

    public int getDefaultSize() { return size; }

    public enum SlotType {
        RESULT,
        CONTAINER
    }
}
