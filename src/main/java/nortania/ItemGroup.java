/*
 * A named item that exposes raw lists of subgroups and of entries.
 */
package nortania;

import java.util.List;

public interface ItemGroup extends NamedItem {
	List getSubGroups();

	List getEntries();
}
