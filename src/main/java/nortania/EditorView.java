package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * One side's editable text, read line by line, with a stamp that tells whether it changed since.
 */
public interface EditorView extends RowLabelSource {
	@NotNull
	Object getModificationStamp();

	boolean isModifiedSince(@NotNull Object stamp);
}
