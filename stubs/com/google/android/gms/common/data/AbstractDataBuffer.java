// Stand-in for Google Play services (common.data: AbstractDataBuffer), which is not served
// here. Written for this project: a buffer over a plain list; release() frees nothing.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {

    private final List<T> items;

    protected AbstractDataBuffer(List<T> items) {
        this.items = Collections.unmodifiableList(new ArrayList<T>(items));
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    /** Goes through get(), as a real buffer's iterator does. */
    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < getCount();
            }

            @Override
            public T next() {
                return get(next++);
            }
        };
    }

    public void release() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + items;
    }
}
