package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers distinct lines from 0 in the order they are first seen, so equal lines get equal
 * numbers.
 */
public final class LineDictionary
{
	private final Map<String, Integer> indices = new HashMap<String, Integer>();

	public int getIndex( String line )
	{
		Integer index = indices.get( line );
		if ( index == null )
		{
			index = indices.size();
			indices.put( line, index );
		}
		return index;
	}
}
