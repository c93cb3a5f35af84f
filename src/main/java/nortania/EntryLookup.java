/*
 * Resolves a ResourcePath to an entry in a tree of ItemGroups. It walks the path's parents
 * recursively up to the root, then looks up each level's subgroup by name on the way back down. It
 * finally looks up the entry by the path's own name in the resolved group. Any level that cannot
 * be found yields null. Loading the class also runs a one-time check: on platforms other than Mac
 * and Linux, it creates a .Trash directory under the home directory when JNA's FileUtils reports
 * no trash.
 */
package nortania;

import com.sun.jna.platform.FileUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntryLookup {
	static {
		// Runs once, when the class is first loaded.
		if (!Platform2.isMac() && !Platform2.isLinux()) {
			FileUtils fileUtils = FileUtils.getInstance();
			if (!fileUtils.hasTrash()) {
				new File(Constants.homeDirectory, "/.Trash").mkdir();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static @Nullable NamedItem findEntry(@NotNull ItemGroup parent, @NotNull String name) {
		// The name must be a single path segment, which the assertion checks; the first entry with
		// an equal name wins, so later duplicates are never found.
		Assert2.check(!Strings.containsChar(name, '/'));
		for (NamedItem entry : (List<NamedItem>) parent.getEntries()) {
			if (IntCompare.areEqual(entry.getName(), name)) {
				return entry;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static @Nullable ItemGroup findGroup(@NotNull ItemGroup parent, @NotNull String name) {
		Assert2.check(!Strings.containsChar(name, '/'));
		for (ItemGroup group : (List<ItemGroup>) parent.getSubGroups()) {
			if (IntCompare.areEqual(group.getName(), name)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * The entry is looked up by name in the group that the path's parent resolves to, so a missing
	 * group anywhere along the path gives null.
	 */
	public static @Nullable NamedItem resolve(@NotNull ItemGroup root, @NotNull ResourcePath path) {
		ItemGroup parent = resolveParent(root, path.getParent());
		if (parent == null) {
			return null;
		}
		return findEntry(parent, path.getName());
	}

	/**
	 * A path with no parent stands for root itself; otherwise the parent is resolved first and a
	 * subgroup named path.getName() is looked up inside it.
	 */
	private static @Nullable ItemGroup resolveParent(@NotNull ItemGroup root, @NotNull ResourcePath path) {
		ResourcePath parentPath = path.getParent();
		if (parentPath == null) {
			return root;
		}
		ItemGroup grandParent = resolveParent(root, parentPath);
		if (grandParent == null) {
			return null;
		}
		return findGroup(grandParent, path.getName());
	}
}
