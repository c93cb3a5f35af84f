/*
 * Returns a group's subgroup list; a non-ItemGroup argument throws ClassCastException.
 */
package nortania;

import java.util.List;

public final class SubGroupsFunction implements ListExtractor {
	@Override
	public final List extractSubGroups(Object group) {
		return ((ItemGroup) group).getSubGroups();
	}
}
