/*
 * Immutable holder of a URL and two integers. The static create method uses none of those fields:
 * it makes the host's table reorderable by drag and drop. It installs a drag source and a
 * TableDropHandler backed by a ListMover on the same host.
 */
package nortania;

import java.net.URL;

public class ViewDescriptor {
	private final URL url;
	private final int mode;
	private final int flags;

	public static void create(ViewHost host) {
		if (host == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ColumnTable table;
			DragState state = new DragState();

			table = host.getTable();
			DragSourceSetup.install(table, 2, state, (Column) null);
			TableDropHandler.install(table, new ListMover(host));
		}
	}

	public ViewDescriptor(URL url, int mode, int flags) {
		this.url = url;
		this.mode = mode;
		this.flags = flags;
	}

	public URL getUrl() {
		return this.url;
	}

	public int getMode() {
		return this.mode;
	}

	public int getFlags() {
		return this.flags;
	}

	/**
	 * The lowest installed build an update applies to: the same value as getMode.
	 */
	public int getMinimumBuild() {
		return this.mode;
	}
}
