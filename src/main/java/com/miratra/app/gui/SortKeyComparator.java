/*
 * Orders SortKeyed objects by comparing their sort keys, with nulls first: a null object sorts
 * before any non-null one.
 */
package com.miratra.app.gui;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        final SortKeyed key1 = (SortKeyed) obj1;
        final SortKeyed key2 = (SortKeyed) obj2;
        if (key1 == null && key2 == null)
            return 0;
        if (key1 == null)
            return -1;
        if (key2 == null)
            return 1;
        return key1.getSortKey().compareTo(key2.getSortKey());
    }
}
