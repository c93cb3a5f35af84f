/*
 * Column text for an AcceleratorEntry, which is its label unchanged. A null element throws
 * IllegalArgumentException, and the page argument is not kept.
 */
package nortania;

final class NameLabelProvider extends SortableColumn {
	NameLabelProvider(AcceleratorPage page, String name) {
		super(name);
	}

	/**
	 * 
	 * @see nortania.ColumnDefinition#getText(java.lang.Object)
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
