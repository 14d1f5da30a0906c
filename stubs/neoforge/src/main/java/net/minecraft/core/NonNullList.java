// Stand-in for the game's NonNullList: a fixed-size or growable list that refuses null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * remove(int) is not overridden, so AbstractList throws UnsupportedOperationException even on a
 * growable list. The game's NonNullList removes the element.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E def) {
        Objects.requireNonNull(def);
        Object[] a = new Object[size];
        Arrays.fill(a, def);
        return new NonNullList<>(Arrays.asList((E[]) a), def);
    }

    @Override
    public E get(int i) { return list.get(i); }

    @Override
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }

    @Override
    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }

    @Override
    public int size() { return list.size(); }

    @Override
    public void clear() {
        if (defaultValue == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, defaultValue);
    }
}
