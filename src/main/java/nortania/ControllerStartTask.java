/*
 * Installs the application's system menu with the frame manager, the display and two actions: one
 * loads projects through the controller and one saves the config. Both actions use the default
 * dialog owner, fetched when run executes. StartupTask schedules this task on the UI thread only
 * on macOS.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.Gui;

final class ControllerStartTask implements Runnable {
	private NortaNiaMain main;
	private Display display;
	private AppConfig config;
	private AppController controller;

	ControllerStartTask(NortaNiaMain main, Display display, AppConfig config, AppController controller) {
		this.main = main;
		this.display = display;
		this.config = config;
		this.controller = controller;
	}

	public final void run() {
		NortaNiaMain main = this.main;
		AppController controller = this.controller;
		AppConfig config = this.config;
		Display display = this.display;
		DialogOwner owner = Gui.getOwner().getDefaultOwner();
		String appName = GuiUtils.getAppName();
		FrameManager shell = controller.getShell();
		UpdateTask updateTask = new UpdateTask(main, controller, owner);
		SettingsSaveTask saveTask = new SettingsSaveTask(main, config, owner);
		AppFolders.installSystemMenu(appName, shell, display, updateTask, saveTask);
	}
}
