package in.kyle.api.bukkit.util;

import java.util.AbstractList;

/**
 * A list of exactly size slots, each null until set; adding and removing slots is refused.
 */
public class BoundedArrayList<E> extends AbstractList<E> {
    private final Object[] slots;

    public BoundedArrayList(int size) {
        slots = new Object[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) slots[index];
    }

    @Override
    public E set(int index, E element) {
        E previous = get(index);
        slots[index] = element;
        return previous;
    }

    @Override
    public int size() {
        return slots.length;
    }
}
