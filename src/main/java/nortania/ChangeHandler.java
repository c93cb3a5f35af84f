package nortania;

/**
 * When new content is set, the pending scroll target is armed and applied once the panel is
 * shown, and the init listeners are told.
 */
final class ChangeHandler implements ChoiceListener {
	private final DiffPanel panel;

	ChangeHandler(DiffPanel panel) {
		this.panel = panel;
	}

	public final void handle(ChoiceSet set) {
		// Only a whole new content (setLines) carries the enabled flag.
		if (!set.isEnabled())
			return;
		if (panel.pendingScrollTarget != null) {
			panel.scrollPending = true;
			panel.view.getContainer().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (panel.view.getContainer().isDisposed() || !panel.scrollPending || panel.pendingScrollTarget == null || !panel.view.getContainer().isVisible())
						return;
					panel.applyScrollTarget(panel.pendingScrollTarget);
					panel.pendingScrollTarget = null;
					panel.scrollPending = false;
				}
			});
		}
		panel.fireInitialized();
	}
}
