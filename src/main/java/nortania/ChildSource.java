package nortania;

import java.util.List;

/**
 * The children of a tree value and the order of their keys.
 */
public interface ChildSource
{
	List getChildren(Object value);

	int compare(String key1, String key2);
}
