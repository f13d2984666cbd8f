/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** An inventory of one type with its default number of slots. */
final class StandInInventory implements Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;

    StandInInventory(InventoryType type) {
        this.type = type;
        this.slots = new ItemStack[type.getDefaultSize()];
    }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public int getSize() { return slots.length; }

    @Override
    public ItemStack getItem(int index) { return slots[index]; }

    @Override
    public void setItem(int index, ItemStack item) { slots[index] = item; }

    /** The player's view of this inventory above their own. */
    InventoryView openFor(StandInPlayer player) {
        Inventory top = this;
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() { return top; }

            @Override
            public Inventory getBottomInventory() { return player.getInventory(); }

            @Override
            public HumanEntity getPlayer() { return player; }
        };
    }
}
