/*
 * Orders items by whether the owner's ignored set contains them and sends ties to a delegate
 * comparator.
 */
package nortania;

import java.util.Comparator;

final class SelectedFirstComparator
        implements Comparator {

    private Comparator delegate;
    private ColumnTable owner;

    SelectedFirstComparator(ColumnTable owner, Comparator delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public final int compare(Object element1, Object element2) {
        final int result;
        // Membership counts as 1 and non-membership as 0, and these flags are compared first, so
        // items group by the flag. Only items with equal flags reach the delegate.
        result = IntCompare.compare(owner.ignoredItems.contains(element1) ? 1 : 0,
                owner.ignoredItems.contains(element2) ? 1 : 0);
        if (result != 0) {
            return result;
        }
        return delegate.compare(element1, element2);
    }

    @Override
    public final String toString() {
        // Uses the owner's column layout as its text form.
        return owner.columnLayout.toString();
    }
}
