/*
 * Blocking operation for the required setup step. createOperation wraps the setup mode, file
 * system, setup command and config in a SetupOperation owned by the default dialog owner.
 * StartupTask checks isSucceeded afterwards and exits on failure.
 */
package nortania;

import com.miratra.app.gui.Gui;

final class InitialLoader extends BlockingOperation {
	private SetupMode compareRequest;
	private LocalFileSystem context;
	private SetupCommand loader;
	private AppConfig config;

	InitialLoader(NortaNiaMain main, SetupMode mode, LocalFileSystem fileSystem, SetupCommand setup, AppConfig config) {
		compareRequest = mode;
		context = fileSystem;
		loader = setup;
		this.config = config;
	}

	@Override
	protected final Dialog2 createOperation() {
		DialogOwner controller = Gui.getOwner().getDefaultOwner();
		return new SetupOperation(compareRequest, context, loader, config, controller);
	}
}
