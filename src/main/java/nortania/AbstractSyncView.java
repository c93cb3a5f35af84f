/*
 * Base for views filtered on an ItemSelection and tied to a ButtonSection. The constructor
 * registers the new instance with the selection before any subclass constructor body runs, so
 * subclass fields are still unset at that point. getViewer reads the table from the section on
 * every call.
 */
package nortania;

abstract class AbstractSyncView extends ItemSelectionFilter {
	private final ButtonSection section;

	public AbstractSyncView(ItemSelection selection, ButtonSection section) {
		super(selection);
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (section == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.section = section;
			selection.register(this);
		}
	}

	protected final ButtonSection getSyncAction() {
		ButtonSection section = this.section;
		if (section == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return section;
		}
	}

	protected final ColumnTable getViewer() {
		ColumnTable view = this.section.getView();
		if (view == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return view;
		}
	}
}
