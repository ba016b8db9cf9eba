/*
 * Backs an inventory with a list of ItemStacks addressed by slot index, where emptying a slot
 * writes an AIR stack instead of removing the entry, so clearing never shifts other slots. Lookups
 * scan the list in slot order and return a slot index, or -1 when nothing matches; the bulk add
 * and remove calls share forEachSlot to place or empty stacks one at a time. Each instance takes a
 * unique name from a counter shared by all instances.
 */
package in.kyle.api.bukkit.inventory;

import in.kyle.api.bukkit.util.BoundedArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import lombok.Data;

@Data
public class CommonInventory {

    /**
     * incrementAndGet starts the names at inv-1 and keeps them distinct even when inventories are
     * built on several threads.
     */
    private static final AtomicInteger idIndex = new AtomicInteger();

    private final InventoryType type;
    private final InventoryHolder holder;
    private final List<ItemStack> items;
    private final List<HumanEntity> viewers = new ArrayList<>();
    private final String name = "inv-" + idIndex.incrementAndGet();
    private final String title;
    private final int size;
    private int maxStackSize;
    private Location location;

    public CommonInventory(InventoryType type, InventoryHolder holder, List<ItemStack> items, String title, int size) {
        this.type = type;
        this.holder = holder;
        // The list is kept as given, so the caller and this inventory see each other's changes;
        // size is stored apart and not checked against the list.
        this.items = items;
        this.title = title;
        this.size = size;
    }

    public CommonInventory(InventoryType type, InventoryHolder holder, String title) {
        // The type's default size serves both as the list's bound and as the reported size.
        this(type, holder, new BoundedArrayList<>(type.getDefaultSize()), title, type.getDefaultSize());
    }

    public CommonInventory(InventoryType type, InventoryHolder holder) {
        this(type, holder, type.getDefaultTitle());
    }

    public ItemStack getItem(int index) {
        return items.get(index);
    }

    public void setItem(int index, ItemStack item) {
        items.set(index, item);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException {
        // Each stack goes into the first empty (AIR) slot; those that find none are returned.
        return forEachSlot(items, item -> firstEmpty(), this::setItem);
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException {
        // Empties the first slot holding an equal stack; the stacks not found are returned.
        return forEachSlot(items, this::first, (slot, item) -> clear(slot));
    }

    /**
     * Hands each stack's slot to the action; the stacks with no slot come back keyed by their
     * argument index.
     */
    private HashMap<Integer, ItemStack> forEachSlot(ItemStack[] items, ToIntFunction<ItemStack> slotOf, BiConsumer<Integer, ItemStack> action) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // slotOf runs again for each stack after the previous one was handled: with slots
            // [AIR, stone, AIR], addItem(a, b, c) puts a in 0 and b in 2, then returns {2: c}
            // because no AIR slot remains.
            int slot = slotOf.applyAsInt(items[i]);
            if (slot == -1) {
                left.put(i, items[i]);
            } else {
                action.accept(slot, items[i]);
            }
        }
        return left;
    }

    public ItemStack[] getContents() {
        // The array is new, so replacing its elements leaves the slots alone; the stacks in it are
        // the same objects.
        return items.toArray(new ItemStack[items.size()]);
    }

    public void setContents(ItemStack[] items) throws IllegalArgumentException {
        // Only the first items.length slots are written; slots past the array's end keep their
        // stacks.
        for (int i = 0; i < items.length; i++) {
            this.items.set(i, items[i]);
        }
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    public void setStorageContents(ItemStack[] items) throws IllegalArgumentException {
        setContents(items);
    }

    public boolean contains(int materialId) {
        // Matches on material id alone, so stack amounts are ignored.
        return items.stream().anyMatch(itemStack -> itemStack.getType().getId() == materialId);
    }

    public boolean contains(Material material) throws IllegalArgumentException {
        return contains(material.getId());
    }

    public boolean contains(ItemStack item) {
        return items.stream().anyMatch(itemStack -> itemStack.equals(item));
    }

    private int getAmount(ItemStack item) {
        // Counts slots, not items: ItemStack.equals also compares amount, so two slots of 5 stone
        // give 2 for a stone stack of 5 and 0 for one of 10.
        return (int) items.stream().filter(itemStack -> itemStack.equals(item)).count();
    }

    private int getAmount(Material material) {
        // Sums amounts: slots of 5 and 3 stone give 8, so contains(stone, 8) is true and
        // contains(stone, 9) false.
        return items.stream().filter(itemStack -> itemStack.getType() == material).mapToInt(ItemStack::getAmount).sum();
    }

    public boolean contains(int materialId, int amount) {
        return getAmount(Material.getMaterial(materialId)) >= amount;
    }

    public boolean contains(Material material, int amount) throws IllegalArgumentException {
        return contains(material.getId(), amount);
    }

    public boolean contains(ItemStack item, int amount) {
        // amount is a number of equal slots here, per getAmount(ItemStack), not a number of items.
        return getAmount(item) >= amount;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        // Adds up the amounts of every stack like item, whatever the amount item itself has.
        return items.stream().filter(item::isSimilar).mapToInt(ItemStack::getAmount).sum() >= amount;
    }

    public HashMap<Integer, ? extends ItemStack> all(int materialId) {
        return slotsWhere(item -> item.getTypeId() == materialId);
    }

    public HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException {
        return all(material.getId());
    }

    public HashMap<Integer, ? extends ItemStack> all(ItemStack itemStack) {
        return slotsWhere(item -> item.equals(itemStack));
    }

    /**
     * Keyed by slot index, so equal stacks in different slots each get their own key.
     */
    private HashMap<Integer, ItemStack> slotsWhere(Predicate<ItemStack> matches) {
        // Collectors.toMap does not promise a HashMap, so its result is copied into one to match
        // the return type.
        return new HashMap<>(IntStream.range(0, items.size()).filter(i -> matches.test(items.get(i))).boxed().collect(Collectors.toMap(i -> i, items::get)));
    }

    public int first(int materialId) {
        // indexOf gives the first stack equal to the match; any earlier equal stack has the same
        // type and would have been found first, so this is the first matching slot.
        return items.stream().filter(item -> item.getTypeId() == materialId).findFirst().map(items::indexOf).orElse(-1);
    }

    public int first(Material material) throws IllegalArgumentException {
        return first(material.getId());
    }

    public int first(ItemStack item) {
        return items.stream().filter(i -> i.equals(item)).findFirst().map(items::indexOf).orElse(-1);
    }

    public int firstEmpty() {
        // AIR is what clear writes into emptied slots.
        return items.stream().filter(i -> i.getTypeId() == Material.AIR.getId()).findFirst().map(items::indexOf).orElse(-1);
    }

    public void remove(int materialId) {
        // Matching slots are emptied (AIR), as clear(index) does, so no other slot moves.
        items.replaceAll(itemStack -> itemStack.getTypeId() == materialId ? new ItemStack(Material.AIR) : itemStack);
    }

    public void remove(Material material) throws IllegalArgumentException {
        remove(material.getId());
    }

    public void remove(ItemStack item) {
        // Every equal stack, amount included, is emptied, unlike removeItem, which empties only
        // the first.
        items.replaceAll(itemStack -> itemStack.equals(item) ? new ItemStack(Material.AIR) : itemStack);
    }

    /**
     * Clears the slot given as an index. Does not clear the entire inventory.
     *
     * @param index the index
     */
    public void clear(int index) {
        setItem(index, new ItemStack(Material.AIR));
    }

    /**
     * Clears all of the items from the inventory.
     */
    public void clear() {
        // Goes through clear(int) so the list keeps its length and every slot ends up AIR.
        for (int i = 0; i < items.size(); i++) {
            clear(i);
        }
    }

    public ListIterator<ItemStack> iterator() {
        // The iterator works on the live list, so its set writes straight into the slots.
        return items.listIterator();
    }

    public ListIterator<ItemStack> iterator(int index) {
        return items.listIterator(index);
    }
}
