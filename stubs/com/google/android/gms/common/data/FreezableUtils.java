// Stand-in for Google Play services (common.data: FreezableUtils), which is not served here.
// Written for this project: the stand-in's buffer items are already plain objects, so
// freezing is copying them into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

/**
 * Copies the items as they are, whereas Play services calls freeze() on each item and collects the
 * frozen copies.
 */
public final class FreezableUtils {

    private FreezableUtils() {}

    public static <E> ArrayList<E> freezeIterable(Iterable<E> iterable) {
        ArrayList<E> frozen = new ArrayList<>();
        for (E item : iterable) {
            frozen.add(item);
        }
        return frozen;
    }
}
