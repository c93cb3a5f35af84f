package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the compare of one item at a time in a DiffPanel. Each shown item is loaded and diffed by a
 * ComparePreviewAction in the background; a newer item cancels the running one, and results of
 * an item no longer shown are dropped.
 */
public abstract class ComparePresenter implements ComparePreview, PreviewProgress {
	private final boolean editable;
	/**
	 * Without settings, the caret stays where it is after a take.
	 */
	static final FocusModeProvider NO_FOCUS_MODE = new FocusModeProvider() {
		public FocusMode getFocusMode() {
			return FocusMode.NONE;
		}
	};
	static final DiffHandler NO_HANDLER = new DiffHandler() {
		public void handle(DiffView diffView) {
		}
	};
	/**
	 * The text font of the compare windows until the preferences give theirs.
	 */
	static final FontFactory MONOSPACE = new FontFactory() {
		public Font createFont(Display display) {
			return new Font(display, "Monospace", 10, SWT.NORMAL);
		}
	};

	private final DiffHandler handler;
	private final PlatformFactory platformFactory;
	private final TaskQueue scheduler = new TaskScheduler(new BackgroundRunner());
	private Panel view;
	private Object currentItem;
	private volatile ResourcePath running;
	private DiffOptions options = DiffOptions.DEFAULT;
	private boolean enabled = true;

	protected ComparePresenter(boolean editable, @Nullable DiffHandler handler, ViewContext context, @NotNull PlatformFactory platformFactory) {
		this.editable = editable;
		this.handler = handler;
		this.platformFactory = platformFactory;
	}

	protected abstract boolean isSameItem(@NotNull Object oldItem, @NotNull Object newItem);

	@NotNull
	protected abstract ComparisonProvider createProvider(@NotNull Object item);

	/**
	 * The item increment steps away from the current one (and selects it), or null.
	 */
	@Nullable
	protected abstract Object getItemAt(int increment);

	/**
	 * True while a compare runs.
	 */
	public boolean isBusy() {
		return running != null;
	}

	/**
	 * Builds the two-pane view; call once, before any item is shown.
	 */
	@NotNull
	public final Control createControl(@NotNull Composite parent) {
		FocusModeProvider focusMode = platformFactory instanceof HasSettings ? ((HasSettings) platformFactory).getSettings() : NO_FOCUS_MODE;
		view = new Panel(parent, editable, platformFactory, focusMode, handler != null ? handler : NO_HANDLER);
		view.setEnabled(enabled);
		return view.getControl();
	}

	@NotNull
	public final DiffPanel getView() {
		return view;
	}

	/**
	 * Off, the view keeps its content but stops colouring and re-comparing it.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (view != null)
			view.setEnabled(enabled);
	}

	@Nullable
	public final Object getCurrentItem() {
		return currentItem;
	}

	/**
	 * Compares the shown texts again with the options, edits included; later items use them too.
	 */
	public final void setOptions(@NotNull DiffOptions options) {
		this.options = options;
		view.setComparisonMode(options);
		view.refreshChanges();
	}

	@NotNull
	public final DiffOptions getOptions() {
		return options;
	}

	/**
	 * Starts the compare of the item (null clears the view), scrolling as navigation says once it
	 * is shown.
	 */
	public final void showItem(@Nullable Object item, @NotNull ChangeNavigation navigation) {
		currentItem = item;
		if (item == null) {
			scheduler.cancel();
			clear();
			return;
		}
		scheduler.submit(new ComparePreviewAction(item, createProvider(item), this, options, this, navigation));
	}

	/**
	 * Moves to the next (or previous) item and shows it from its first (or last) change.
	 */
	public final boolean showNextItem(boolean forward) {
		Object item = getItemAt(forward ? 1 : -1);
		if (item == null)
			return false;
		showItem(item, forward ? ChangeNavigation.TO_FIRST_CHANGE : ChangeNavigation.TO_LAST_CHANGE);
		return true;
	}

	public final void setSource(@Nullable ResourcePath source) {
		running = source;
	}

	public void showResult(@NotNull Object context, @NotNull ComparisonResult result, @NotNull ChangeNavigation navigation) {
		if (!isCurrent(context) || view.getControl().isDisposed())
			return;
		List<String> left = result.getLeftLines() != null ? result.getLeftLines() : Collections.<String>emptyList();
		List<String> right = result.getRightLines() != null ? result.getRightLines() : Collections.<String>emptyList();
		view.setTitles(result.getLeftName(), result.getRightName());
		view.setContent(left, right, result.getLeftMode(), result.getRightMode(), navigation, true, result.getLeftName(), result.getRightName());
		view.applyMoves(result.getPackets(), result.getMoves());
		view.refreshChanges();
	}

	public void showEmpty(@NotNull Object context) {
		if (isCurrent(context))
			clear();
	}

	public void showError(@NotNull Object context, @NotNull Throwable error) {
		if (!isCurrent(context))
			return;
		clear();
	}

	public void showAborted(@NotNull Object context) {
	}

	public boolean isOutdated(@NotNull Object context, @Nullable List<String> leftLines, @Nullable List<String> rightLines) {
		return !isCurrent(context);
	}

	private boolean isCurrent(Object context) {
		return currentItem != null && (currentItem == context || isSameItem(currentItem, context));
	}

	private void clear() {
		if (view == null || view.getControl().isDisposed())
			return;
		view.setTitles(null, null);
		view.setContent(Collections.emptyList(), Collections.emptyList(), SelectionUnit.NONE, SelectionUnit.NONE, ChangeNavigation.TO_FIRST_CHANGE, false, null, null);
		view.refreshChanges();
	}

	/**
	 * The DiffPanel of a presenter: each pane has a header with its file's name.
	 */
	static final class Panel extends DiffPanel {
		private Label leftHeader;
		private Label rightHeader;

		Panel(Composite parent, boolean editable, PlatformFactory platformFactory, FocusModeProvider focusMode, DiffHandler handler) {
			super(parent, true, true, false, false, editable, platformFactory, focusMode, handler);
		}

		@Override
		protected final Control createLeftControl(Composite parent) {
			leftHeader = new Label(parent, SWT.NONE);
			return leftHeader;
		}

		@Override
		protected final Control createRightControl(Composite parent) {
			rightHeader = new Label(parent, SWT.NONE);
			return rightHeader;
		}

		final void setTitles(@Nullable String left, @Nullable String right) {
			// a path is plain text: its '&' is shown, not taken as a mnemonic
			leftHeader.setText(left != null ? left.replace("&", "&&") : "");
			rightHeader.setText(right != null ? right.replace("&", "&&") : "");
			leftHeader.getParent().layout(true);
			rightHeader.getParent().layout(true);
		}
	}
}
