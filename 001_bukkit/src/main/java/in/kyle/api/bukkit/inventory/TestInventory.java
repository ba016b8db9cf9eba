package in.kyle.api.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class TestInventory extends CommonInventory implements Inventory {

    public TestInventory(InventoryType type, InventoryHolder holder) {
        this(type, holder, type.getDefaultTitle());
    }

    public TestInventory(InventoryType type, InventoryHolder holder, String title) {
        super(type, holder, title);
        // Every slot starts empty (AIR), as clear() leaves it.
        clear();
    }
}
