package nortania;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates over a list without letting the caller remove elements.
 */
public final class UnmodifiableIterator implements Iterator
{
	private final Iterator iterator;

	public UnmodifiableIterator(List list)
	{
		this.iterator = list.iterator();
	}

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public Object next()
	{
		return iterator.next();
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
