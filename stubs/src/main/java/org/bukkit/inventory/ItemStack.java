// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.inventory;

import org.bukkit.Material;

import lombok.Data;

@Data
public class ItemStack {
    private Material type;
    private int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getTypeId() {
        return type.getId();
    }

    /**
     * Alike in all but amount; a stand-in stack holds only its type besides.
     */
    public boolean isSimilar(ItemStack stack) {
        return type == stack.type;
    }
}
