package com.miratra.app.gui;

public interface SortKeyed {

    // creates a comparator instance when the interface is initialized
    static boolean initialized = initialize();

    static boolean initialize() {
        new SortKeyComparator();
        return true;
    }

    /**
     * Compared with String.compareTo, so ordering is case-sensitive.
     */
    String getSortKey();
}
