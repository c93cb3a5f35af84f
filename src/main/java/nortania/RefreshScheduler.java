/*
 * On each choice event it notifies the panel at once, then, only while the panel is enabled, hands
 * a RefreshTask3 for this scheduler to a dispatcher built with 500.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class RefreshScheduler implements ChoiceListener {
	final DiffViewBase target;
	private final ThrottledDispatcher throttle;
	final DiffPanel view;

	RefreshScheduler(final DiffPanel view, @NotNull final DiffViewBase target) {
		this.view = view;
		this.throttle = new ThrottledDispatcher(500);
		this.target = target;
	}

	@Override
	public final void handle(final ChoiceSet event) {
		view.onChoiceChanged();
		if (!view.enabled) {
			return;
		}
		throttle.submit(new RefreshTask3(this));
	}
}
