package nortania;

/**
 * The preview option switches the preview's colouring and re-comparing on and off.
 */
final class PreviewOptionListener implements OptionListener {
	private final FolderComparison presenter;
	private final ToggleOption option;

	PreviewOptionListener(FolderComparison presenter, ToggleOption option) {
		this.presenter = presenter;
		this.option = option;
	}

	public final void refresh() {
		presenter.setEnabled(option.isChecked());
	}
}
