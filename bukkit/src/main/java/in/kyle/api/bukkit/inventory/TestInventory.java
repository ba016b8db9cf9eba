/*
 * An inventory whose slots live in a fixed-size list. The shorter constructors fill in the type's
 * default title and size, so a CHEST gets the title "Chest" and 27 slots, as BukkitTest expects.
 */
package in.kyle.api.bukkit.inventory;

import in.kyle.api.bukkit.util.BoundedArrayList;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class TestInventory extends CommonInventory implements Inventory {

    public TestInventory(InventoryType type, InventoryHolder holder) {
        this(type, holder, type.getDefaultTitle());
    }

    public TestInventory(InventoryType type, InventoryHolder holder, String title) {
        this(type, holder, title, type.getDefaultSize());
    }

    public TestInventory(InventoryType type, InventoryHolder holder, String title, int size) {
        // BoundedArrayList fixes the slot count, so setting an index at or past size throws
        // instead of growing the inventory.
        super(type, holder, new BoundedArrayList<>(size), title, size);
        // Every slot starts empty (AIR), as clear() leaves it.
        clear();
    }
}
