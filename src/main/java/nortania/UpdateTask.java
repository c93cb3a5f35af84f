/*
 * Loads the project manager's projects with the dialog owner given at construction; installed as a
 * system-menu action.
 */
package nortania;

final class UpdateTask implements Runnable {
	private AppController controller;
	private DialogOwner listener;

	UpdateTask(NortaNiaMain main, AppController controller, DialogOwner owner) {
		this.controller = controller;
		listener = owner;
	}

	public final void run() {
		controller.getProjectManager().load(listener);
	}
}
