// Stand-in for the Bukkit server API, with only the members this project uses.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    String getTitle();

    InventoryType getType();

    InventoryHolder getHolder();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    boolean contains(int materialId);

    boolean contains(Material material) throws IllegalArgumentException;

    boolean contains(ItemStack item);

    boolean contains(int materialId, int amount);

    boolean contains(Material material, int amount) throws IllegalArgumentException;

    boolean contains(ItemStack item, int amount);

    boolean containsAtLeast(ItemStack item, int amount);

    HashMap<Integer, ? extends ItemStack> all(int materialId);

    HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException;

    HashMap<Integer, ? extends ItemStack> all(ItemStack item);

    int first(int materialId);

    int first(Material material) throws IllegalArgumentException;

    int first(ItemStack item);

    int firstEmpty();

    void remove(int materialId);

    void remove(Material material) throws IllegalArgumentException;

    void remove(ItemStack item);

    void clear(int index);

    void clear();

    @Override
    ListIterator<ItemStack> iterator();
}
