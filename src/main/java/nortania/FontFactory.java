package nortania;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the text font of the compare views; the caller owns and disposes it.
 */
public interface FontFactory {
	@NotNull
	Font createFont(@NotNull Display display);
}
