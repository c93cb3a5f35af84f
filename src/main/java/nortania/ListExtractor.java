package nortania;

import java.util.List;

/**
 * Gives the sub groups of a group.
 */
public interface ListExtractor
{
	List extractSubGroups(Object group);
}
