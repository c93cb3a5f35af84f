package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * What the compare views take from the settings: the colours, the editing and completion
 * settings, the languages for highlighting and the view settings; it keeps the open panels.
 */
final class ConfigSettingsProvider implements HasSettings {
	private final AppConfig config;
	private final List panels = new ArrayList();

	ConfigSettingsProvider(WindowHost windowHost, AppConfig config) {
		this.config = config;
	}

	@NotNull
	public final ColorScheme createSettings(@NotNull Display display) {
		return new DefaultColors(display);
	}

	@NotNull
	public final CompletionState getCompletionState() {
		return this.config.getSettings().getGlobalTextComponent().getEditorSettings();
	}

	@NotNull
	public final Object getRendererSettings() {
		return this.config.getSettings().getDefaultTextView();
	}

	@NotNull
	public final TextFactory getTextFactory() {
		return this.config.getSettings().getGlobalTextComponent().getPatterns();
	}

	public final void register(@NotNull DiffPanel panel) {
		this.panels.add(panel);
	}

	/**
	 * Gives the open panels the text font of the preferences; closed ones are dropped.
	 */
	final void applyPreferences() {
		FontSettings font = this.config.getSettings().getGlobalTextComponent().getFontModel();
		for (Object panel : this.panels.toArray()) {
			if (((DiffPanel) panel).getControl().isDisposed()) {
				this.panels.remove(panel);
			} else {
				((DiffPanel) panel).setFont(font::createFont);
			}
		}
	}

	public final FocusModeProvider getSettings() {
		return this.config.getSettings().getGlobalTextComponent().getEditorSettings();
	}

	/**
	 * The system's text colours with light green, red, blue and orange for added, removed,
	 * changed and conflicting lines.
	 */
	private static final class DefaultColors implements ColorScheme {
		private final Display display;
		private final Color added;
		private final Color removed;
		private final Color changed;
		private final Color conflict;
		private final Color currentLine;
		private final Color gutter;

		DefaultColors(Display display) {
			this.display = display;
			this.added = new Color(display, 210, 245, 210);
			this.removed = new Color(display, 250, 215, 215);
			this.changed = new Color(display, 215, 230, 250);
			this.conflict = new Color(display, 250, 225, 190);
			this.currentLine = new Color(display, 245, 245, 230);
			this.gutter = new Color(display, 240, 240, 240);
		}

		public Color getBackground() {
			return this.display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		}

		public Color getForeground() {
			return this.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		}

		public Color getAddedColor() {
			return this.added;
		}

		public Color getRemovedColor() {
			return this.removed;
		}

		public Color getChangedColor() {
			return this.changed;
		}

		public Color getConflictColor() {
			return this.conflict;
		}

		public void applyTheme() {
		}

		public Color getSelectionColor() {
			return this.display.getSystemColor(SWT.COLOR_LIST_SELECTION);
		}

		public Color getCaretColor() {
			return this.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		}

		public Color getSeparatorColor() {
			return this.display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		}

		public Color getCurrentLineColor() {
			return this.currentLine;
		}

		public Color getBorderColor() {
			return this.display.getSystemColor(SWT.COLOR_WIDGET_BORDER);
		}

		public Color getGutterColor() {
			return this.gutter;
		}
	}
}
