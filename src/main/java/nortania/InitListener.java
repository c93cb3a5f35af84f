package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a DiffPanel has received its content.
 */
public interface InitListener {
	void panelInitialized(@NotNull DiffPanel panel);
}
