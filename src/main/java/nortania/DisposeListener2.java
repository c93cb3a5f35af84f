/*
 * Each dispose event disposes the colour cache unconditionally, and disposes the panel's font only
 * when one is set.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.jetbrains.annotations.NotNull;

/**
 * Frees the panel's colours and font when its container is disposed.
 */
final class DisposeListener2 implements DisposeListener {
	private final DiffPanel panel;
	private final ColorCache colorCache;
	private final PlatformFactory platformFactory;

	DisposeListener2(DiffPanel panel, ColorCache colorCache, @NotNull PlatformFactory platformFactory) {
		this.panel = panel;
		this.colorCache = colorCache;
		this.platformFactory = platformFactory;
	}

	public final void widgetDisposed(DisposeEvent event) {
		colorCache.dispose();
		if (panel.font != null) {
			panel.font.dispose();
			// Nulling the field means a later dispose event skips the font rather than disposing
			// it a second time.
			panel.font = null;
		}
	}
}
