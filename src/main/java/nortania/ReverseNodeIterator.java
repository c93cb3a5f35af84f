/*
 * Walks a list backward: hasNext and next call hasPrevious and previous on a ListIterator that
 * NodeList2 starts at the list end. remove is refused.
 */
package nortania;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Iterator for iterating {@link NodeList2} in reverse direction.
 */
final class ReverseNodeIterator implements Iterator {
    private ListIterator listIterator;

    ReverseNodeIterator( final NodeList2 nodes, final ListIterator listIterator )
    {
        super();
        this.listIterator = listIterator;
    }

    public final boolean hasNext()
    {
        return listIterator.hasPrevious();
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final Object next()
    {
        return listIterator.previous();
    }
}
