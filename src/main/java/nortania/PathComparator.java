/*
 * Orders ResourcePath values, and its one shared instance compares display sort keys instead of
 * raw path strings.
 */
package nortania;

import java.util.Comparator;

public final class PathComparator implements Comparator {

    private static PathComparator INSTANCE;
    private final boolean useDisplayName;

    public static PathComparator getInstance() {
        return PathComparator.INSTANCE;
    }

    private PathComparator(final boolean useDisplayName) {
        this.useDisplayName = useDisplayName;
    }

    public final int comparePaths(final ResourcePath p1, final ResourcePath p2) {
        final Comparable name1;
        if(this.useDisplayName) {
            name1 = toSortKey(p1);
        } else {
            name1 = p1.getPath();
        }
        Comparable name2;
        if(this.useDisplayName) {
            name2 = toSortKey(p2);
        } else {
            name2 = p2.getPath();
        }
        return IntCompare.compare(name1, name2);
    }

    /**
     * Appends a slash and turns every slash into a space. Example: /a/b becomes " a b " and sorts
     * before /a-b (" a-b "), since space (32) is below '-' (45). With raw slashes, '/' (47) would
     * sort after '-'.
     */
    private static String toSortKey(final ResourcePath path) {
        return (path.getPath() + "/").replace('/', ' ');
    }

    @Override
	public final int compare(final Object o1, final Object o2) {
        return this.comparePaths((ResourcePath)o1, (ResourcePath)o2);
    }

    static {
        // The only instance, created with display keys on; getInstance always returns it.
        PathComparator.INSTANCE = new PathComparator(true);
    }
}
