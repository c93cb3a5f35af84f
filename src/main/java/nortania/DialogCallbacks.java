/*
 * Window-state listener for the welcome window. Only deactivate acts: it clears the controller's
 * progressDialog so that startSession opens a new window next time.
 */
package nortania;

import com.miratra.app.gui.WindowStateListener;

final class DialogCallbacks implements WindowStateListener {
	private AppController controller;

	DialogCallbacks(AppController controller) {
		this.controller = controller;
	}

	public final void activate() {
	}

	public final void deactivate() {
		controller.progressDialog = null;
	}

	public final void refresh() {
	}
}
