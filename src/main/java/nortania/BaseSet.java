/*
 * Implements Set's bulk and comparison operations using only a subclass's add, remove, contains,
 * size and iterator, so a subclass supplies just those primitives.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseSet
    implements Set
{
	public final void clear() {
        // Iterates a snapshot copy, because removing from this set while iterating it directly
        // could break its own iterator.
        for (final Object next : new ArrayList((Collection<?>)this)) {
            this.remove(next);
        }
	}

	public final boolean addAll(final Collection collection) {
		boolean changed = false;
	    for (final Object next : collection) {
			// Uses |= rather than || so every element is still added after the first change.
			changed |= this.add(next);
	    }
		return changed;
	}
	
	public final boolean removeAll(final Collection collection) {
		boolean changed = false;
	    for (final Object next : collection) {
			changed |= this.remove(next);
	    }
		return changed;
	}
	
	public final boolean retainAll(final Collection collection) {
	    Iterator<Object> iterator = this.iterator();
		boolean changed;
	    for (changed = false; iterator.hasNext();) {
	        if (!collection.contains(iterator.next())) {
	            iterator.remove();
	            changed = true;
	        }
	    }
	    return changed;
	}
	
	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof Set)) {
			return false;
		}
		final Set set;
		if ((set = (Set)o).size() != this.size()) {
			return false;
		}
		try {
			// Equal sizes plus full containment mean equal sets; exceptions thrown by contains for
			// unsuitable elements count as inequality.
			return this.containsAll(set);
		}
		catch (ClassCastException ex) {
			return false;
		}
		catch (NullPointerException ex2) {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Sums element hashes, with null counting as zero, which is the Set contract's formula, so
		// equal sets hash alike.
		int hash = 0;
        for (final Object element : this) {
            if (element != null)
				hash += element.hashCode();
        }
		return hash;
	}
}
