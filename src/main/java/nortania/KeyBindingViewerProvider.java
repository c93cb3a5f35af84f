/*
 * Value source for the accelerator viewer: content comes from a StandardViewerContent in DEFAULT
 * mode, and each element is labelled with its AcceleratorEntry label.
 */
package nortania;

final class KeyBindingViewerProvider extends DefaultValueSource {
	KeyBindingViewerProvider(AcceleratorPage page, boolean lazy) {
		// The superclass always gets false, whatever lazy is.
		super(false);
	}

	/**
	 * 
	 * @see nortania.DefaultValueSource#createContentProvider()
	 */
	@Override
	protected final ViewerContent createContentProvider() {
		return new StandardViewerContent(ViewerContentMode.DEFAULT);
	}

	/**
	 * 
	 * @see nortania.DefaultValueSource#getText(java.lang.Object)
	 */
	@Override
	public final String getText(Object object) {
		AcceleratorEntry accelerator = (AcceleratorEntry) object;
		if (accelerator == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return accelerator.getLabel();
	}
}
