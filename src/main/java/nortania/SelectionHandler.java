package nortania;

/**
 * Gets a dialog's result and runs onConfirm when the dialog was confirmed (any result from 0 up:
 * 2 from an affirming button, 0 from the settings and synchronize dialogs); cancel and the window
 * close button (-1) do nothing.
 */
public abstract class SelectionHandler implements ResultListener {

	protected SelectionHandler() {
	}

	public final void onResult(int result) {
		if (result >= 0) {
			onConfirm();
		}
	}

	protected abstract void onConfirm();
}
