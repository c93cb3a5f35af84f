package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * What a DiffPanel takes from the application: its colours, editing options, renderer settings
 * and text factory. Every panel registers itself so later settings changes reach it.
 */
public interface PlatformFactory {
	@NotNull
	ColorScheme createSettings(@NotNull Display display);

	@NotNull
	CompletionState getCompletionState();

	@NotNull
	Object getRendererSettings();

	@NotNull
	TextFactory getTextFactory();

	void register(@NotNull DiffPanel panel);
}
