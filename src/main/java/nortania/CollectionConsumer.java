/*
 * Callback that receives a whole collection in one call.
 */
package nortania;

import java.util.Collection;

public interface CollectionConsumer
{
	public void accept(final Collection collection);
}
