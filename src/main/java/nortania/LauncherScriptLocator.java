/*
 * Restarter that locates the launcher script at bin/nortania.sh under the base directory, and
 * rejects a null directory with IllegalArgumentException. For example, base /opt/app gives
 * /opt/app/bin/nortania.sh.
 */
package nortania;

import java.io.File;
import java.net.ServerSocket;

final class LauncherScriptLocator extends Restarter {
	LauncherScriptLocator(AppController controller, FrameManager shell, AppFolders appFolders, ServerSocket socket) {
		super(shell, appFolders, null);
	}

	@Override
	protected final File findLauncher(File appBasedir) {
		if (appBasedir == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return new File(appBasedir, "bin/nortania.sh");
		}
	}
}
