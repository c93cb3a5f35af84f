package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Radio-style, selectable action for one side, made only through forLeft and forRight. Performing
 * it calls setFillHeight with its left flag. It shows as selected when the panel's isSplitFixed
 * equals that flag, and it resyncs on each refresh from the panel, where it registers as a change
 * listener on creation.
 */
public final class ViewStateToggle extends BaseAction implements Refreshable {
	private final boolean left;
	private final DiffPanel view;

	public static BaseAction forLeft(final DiffPanel view) {
		return new ViewStateToggle(true, view);
	}

	public static BaseAction forRight(final DiffPanel view) {
		return new ViewStateToggle(false, view);
	}

	private ViewStateToggle(final boolean left, @NotNull final DiffPanel view) {
		this.left = left;
		this.view = view;
		setSelectable(true);
		setRadioStyle(true);
		view.addChangeListener(this);
		syncState();
	}

	@Override
	protected final void perform() {
		view.setFillHeight(left);
	}

	@Override
	public final void refresh() {
		syncState();
	}

	private void syncState() {
		setSelected(view.isSplitFixed() == left);
	}
}
