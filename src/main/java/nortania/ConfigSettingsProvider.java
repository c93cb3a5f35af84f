package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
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
		return new DefaultColors(display, this.config.getSettings().getGlobalTextComponent().getColorScheme());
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
	 * Gives the open panels the text font and the colours of the preferences; closed ones are
	 * dropped.
	 */
	final void applyPreferences() {
		FontSettings font = this.config.getSettings().getGlobalTextComponent().getFontModel();
		for (Object panel : this.panels.toArray()) {
			if (((DiffPanel) panel).getControl().isDisposed()) {
				this.panels.remove(panel);
			} else {
				((DiffPanel) panel).setFont(font);
				((DiffPanel) panel).refresh();
			}
		}
	}

	public final FocusModeProvider getSettings() {
		return this.config.getSettings().getGlobalTextComponent().getEditorSettings();
	}

	/**
	 * The system's text colours; each getter gives what the painters use it for: removed = the
	 * background of an editable pane, changed = of a read-only one, border and gutter = lines only
	 * on the left (fill and stroke), separator and current line = lines only on the right,
	 * selection and caret = modified lines and in-line spans, added = whitespace marks, conflict =
	 * the ruler background. The fills of the changed lines are the colours of the preferences,
	 * read as they are painted.
	 */
	private static final class DefaultColors implements ColorScheme {
		private final Display display;
		private final Color added;
		private final Color removed;
		private final Color changed;
		private final Color conflict;
		private final Color currentLine;
		private final Color gutter;
		private final Color caret;
		private final ColorSettings colors;
		private final Map cache = new HashMap();

		DefaultColors(Display display, ColorSettings colors) {
			this.display = display;
			this.colors = colors;
			this.added = new Color(display, 180, 180, 180);
			this.removed = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			this.changed = new Color(display, 240, 240, 240);
			this.conflict = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			this.currentLine = new Color(display, 90, 170, 90);
			this.gutter = new Color(display, 210, 100, 100);
			this.caret = new Color(display, 100, 140, 210);
		}

		private Color color(RGB rgb) {
			Color color = (Color) this.cache.get(rgb);
			if (color == null) {
				color = new Color(this.display, rgb);
				this.cache.put(rgb, color);
			}
			return color;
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
			return color(this.colors.getChanged());
		}

		public Color getCaretColor() {
			return this.caret;
		}

		public Color getSeparatorColor() {
			return color(this.colors.getAdded());
		}

		public Color getCurrentLineColor() {
			return this.currentLine;
		}

		public Color getBorderColor() {
			return color(this.colors.getRemoved());
		}

		public Color getGutterColor() {
			return this.gutter;
		}
	}
}
