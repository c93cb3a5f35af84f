/*
 * Shows text in an SWT StyledText beside a side panel and keeps a parallel list of per-line item
 * objects whose indexes match the widget's lines. The constructor wires widget events to helper
 * listeners, and the class keeps its own lists of line, scroll, paint and content listeners.
 * setLines is the bulk path: it replaces items and text together, bumps the modification counter,
 * fires one line-change event with old and new snapshots, then tells content listeners. Editing,
 * background and line colors all derive from the same three flags (textEnabled, selectionMode,
 * editable), so the setters recompute them together.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.miratra.app.gui.ContextMenuFactory;
import com.miratra.app.gui.TextHistory;
import com.miratra.app.gui.TextWidgetSetup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view based on a StyledText widget, with an item per line, line colors and listener support.
 */
public abstract class StyledTextView extends SplitPanel implements NodeList, NavigableView, EditorView {
	static final Logger logger = LoggerFactory.getLogger("sc.styledText");

	/**
	 * Built after buildLayout, so it is created once textWidget already exists.
	 */
	final SourceTextRenderer editHandler;

	/**
	 * Item object per text line
	 */
	final List lines = new ArrayList();

	/**
	 * Notified by fireLineChanged with a ChoiceSet describing old and new lines.
	 */
	private final List lineListeners = new ArrayList();
	/**
	 * Notified at the end of updateAll; updateAll iterates over a copy, so a listener may remove
	 * itself during the callback.
	 */
	private final List paintListeners = new ArrayList();

	final List overlays = new ArrayList();
	/**
	 * Notified through attach(this) by fireScrollChanged, which revealRange calls only when the
	 * view really moved.
	 */
	private final List scrollListeners = new ArrayList();

	final List contentListeners = new ArrayList(1);
	/**
	 * Its undo and redo back scrollLeft and scrollRight; setLines clears it.
	 */
	private final TextHistory horizontalScroller;

	final List contextMenuContributors = new ArrayList(5);
	final CompletionState theme;

	private final ColorScheme colorScheme;

	private final ColorCache undoManager;
	StyledText textWidget;

	LineColors colorizer;

	SyntaxHighlighter lineSource;

	int scratchIndex;

	/**
	 * Guarded by the object's monitor in getModificationCount and incrementModificationCount; the
	 * stamp methods box the current value into a Long.
	 */
	private long modificationCount;

	/**
	 * Stays -1 until setTopPixel stores the top pixel that the widget reports back.
	 */
	int topPixel = -1;

	private boolean lineHighlight;

	/**
	 * Set to false only while setLines replaces the text and reruns highlighting, then set back to
	 * true.
	 */
	boolean updatingText = true;

	int[] lineOrder;

	String[] lineTexts;

	private boolean textEnabled = true;

	SelectionUnit selectionMode = SelectionUnit.CHARACTERS;

	private boolean editable = true;

	/**
	 * The visibility last asked for through setContentVisible; setTextEnabled combines it with the
	 * enabled flag, so re-enabling text does not show content the caller hid.
	 */
	private boolean wantEnabled = true;

	/**
	 * Holds a top pixel, not a tab width; -1 in this and savedCaretOffset means no state is saved.
	 */
	private int savedTabs = -1;

	private int savedCaretOffset = -1;

	protected StyledTextView(@NotNull Composite parent, @NotNull LineColors colorizer, @NotNull CompletionState theme, @NotNull ColorScheme colorScheme, @NotNull ColorCache undoManager) {
		super(parent, colorScheme);

		this.colorizer = colorizer;
		this.theme = theme;
		this.colorScheme = colorScheme;
		this.undoManager = undoManager;

		// textWidget is assigned only in createRightControl, and the code below dereferences it
		// right after this call.
		buildLayout();

		// An empty StyledText still reports one line, so one null item keeps lines the same length
		// as the widget's line count.
		lines.add(null);

		editHandler = new SourceTextRenderer(this, undoManager);

		textWidget.addControlListener(new ResizeHandler(this));

		horizontalScroller = new TextHistory(textWidget, Integer.MAX_VALUE);
		textWidget.getHorizontalBar().addSelectionListener(new ClientRedrawAdapter(this));

		textWidget.addDisposeListener(new DisposeHandler3(this, colorizer));

		// The local copy shadows the field for the rest of the constructor; both refer to the same
		// widget.
		StyledText textWidget = this.textWidget;

		textWidget.setForeground(colorScheme.getForeground());

		PaintableCanvas contentPanel = getContentPanel();
		contentPanel.setBackground(colorizer.getAltColor());

		// One object is registered as scroll, line and paint listener, so it hears about
		// scrolling, line replacement and full updates.
		final RedrawListener2 annotationDrawer = new RedrawListener2(this);

		addScrollListener(annotationDrawer);
		addLineListener(annotationDrawer);
		addPaintListener(annotationDrawer);

		addScrollListener(new LayoutListener(this));

		textWidget.addVerifyListener(new TextVerifyListener(this));
		textWidget.addExtendedModifyListener(new TextModifyListener(this));

		// pixelListener handles mouse, resize and scroll-bar selection events; scrollListener
		// handles key events.
		final TopPixelListener pixelListener = new TopPixelListener(this);
		final ScrollListener scrollListener = new ScrollListener(this);

		// Handle scrolling through mouse events
		textWidget.addListener(SWT.MouseDown, pixelListener);
		textWidget.addListener(SWT.MouseMove, pixelListener);
		textWidget.addListener(SWT.MouseUp, pixelListener);
		// Handle scrolling through key events
		textWidget.addListener(SWT.KeyDown, scrollListener);
		textWidget.addListener(SWT.KeyUp, scrollListener);
		textWidget.addListener(SWT.Resize, pixelListener);
		// Handle scrolling through Scrollbar events
		ScrollBar horizontalBar = textWidget.getHorizontalBar();
		// getHorizontalBar and getVerticalBar return null when the widget has no such scroll bar,
		// hence the checks.
		if (horizontalBar != null)
			horizontalBar.addListener(SWT.Selection, pixelListener);
		ScrollBar verticalBar = textWidget.getVerticalBar();
		if (verticalBar != null)
			verticalBar.addListener(SWT.Selection, pixelListener);

		// Setup the context menu
		final ContextMenuListener2 contextMenuListener = new ContextMenuListener2(this);
		final Menu menu = new ContextMenuFactory(textWidget.getShell(), contextMenuListener).createMenu();
		textWidget.setMenu(menu);

		textWidget.addCaretListener(new CaretSyncListener(this));
		textWidget.addFocusListener(new FocusSyncAdapter(this));
	}

	@NotNull
	@Override
	protected final Control createRightControl(@NotNull final Composite rightComposite) {
		// Sets the field that the constructor relies on after buildLayout, and installs key
		// handling that uses theme.
		textWidget = new SmartStyledText(this, rightComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		TextWidgetSetup.configure(textWidget);
		VerifyKeyAction.install(textWidget, theme);
		return textWidget;
	}

	@NotNull
	public final String getLine(int lineIndex) {
		return textWidget.getLine(lineIndex);
	}

	@Nullable
	public final Object getItem(int index) {
		// Out-of-range indexes give null, as do lines whose item is null.
		if (index >= 0 && index < lines.size())
			return lines.get(index);
		else
			return null;
	}

	public final int getLineCount() {
		return lines.size();
	}

	@Override
	public final boolean setFocus() {
		return textWidget.setFocus();
	}

	public final synchronized long getModificationCount() {
		return modificationCount;
	}

	@Override
	public final void setFont(Font font) {
		textWidget.setFont(font);
		refreshBackground();
	}

	@NotNull
	@Override
	public final Font getFont() {
		return textWidget.getFont();
	}

	@Override
	public final void addFocusListener(@NotNull FocusListener listener) {
		textWidget.addFocusListener(listener);
	}

	public final void addContentListener(@NotNull ChangeListener listener) {
		contentListeners.add(listener);
	}

	/**
	 * stamp must be a Long from getModificationStamp; equals boxes the current count, so stamp 3L
	 * against count 4 reports true, and against 3 reports false.
	 */
	public final boolean isModifiedSince(@NotNull Object stamp) {
		GuiUtils.assertTrue(stamp instanceof Long);
		return !stamp.equals(modificationCount);
	}

	@NotNull
	public final Object getModificationStamp() {
		return modificationCount;
	}

	public final void scrollLeft() {
		// Refused when the selection mode is NONE, matching canScrollLeft, which reports false in
		// that mode.
		if (selectionMode == SelectionUnit.NONE)
			throw new MissingElementException();
		horizontalScroller.undo();
	}

	public final void scrollRight() {
		if (selectionMode == SelectionUnit.NONE)
			throw new MissingElementException();
		horizontalScroller.redo();
	}

	public final boolean canScrollLeft() {
		return horizontalScroller.canUndo() && selectionMode != SelectionUnit.NONE;
	}

	public final boolean canScrollRight() {
		return horizontalScroller.canRedo() && selectionMode != SelectionUnit.NONE;
	}

	/**
	 * Cut action
	 */
	public final void cut() {
		textWidget.invokeAction(ST.CUT);
	}

	/**
	 * Copy action
	 */
	public final void copy() {
		textWidget.invokeAction(ST.COPY);
	}

	/**
	 * Paste action
	 */
	public final void paste() {
		textWidget.invokeAction(ST.PASTE);
	}

	public final int getLineAtOffset(int offset) {
		// StyledText throws IllegalArgumentException for an offset outside the text; that case
		// becomes -1 here, as in getOffsetAtLine.
		try {
			return textWidget.getLineAtOffset(offset);
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	public final int getOffsetAtLine(int line) {
		try {
			return textWidget.getOffsetAtLine(line);
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	public final void selectLine(int line) {
		// A line outside the text is ignored: the exception is swallowed and neither selection nor
		// scroll position changes.
		try {
			final int offset = textWidget.getOffsetAtLine(line);
			textWidget.setSelection(offset);
			revealRange(offset, offset);
		} catch (IllegalArgumentException e) {
		}
	}

	@NotNull
	public final String getSelectionText() {
		return textWidget.getSelectionText();
	}

	public final int getCharCount() {
		return textWidget.getCharCount();
	}

	@NotNull
	public final Point getSelection() {
		return textWidget.getSelection();
	}

	public final void selectRange(int start, int end) {
		try {
			// Takes an end offset but passes a length, so selectRange(4, 10) selects 6 characters
			// starting at offset 4.
			textWidget.setSelectionRange(start, end - start);
			revealRange(start, end);
		} catch (IllegalArgumentException e) {
		}
	}

	public final void insertText(@NotNull String text) {
		textWidget.insert(text);
	}

	@NotNull
	public final SelectionUnit getSelectionMode() {
		return selectionMode;
	}

	@Override
	public final void setContentVisible(boolean flag) {
		super.setContentVisible(flag);
		wantEnabled = flag;
	}

	/**
	 * Reruns highlighting, recolors every line, redraws, resizes the content height, then notifies
	 * paint listeners with the code flag.
	 */
	final void updateAll(boolean code) {
		if (textWidget.isDisposed())
			return;
		if (lineSource != null) {
			lineSource.highlight(this);
			lineSource.checkStyles(this);
		}
		final int referenceCount = lines.size();
		GuiUtils.assertEquals(referenceCount, textWidget.getLineCount());

		for (int i = 0; i < referenceCount; i++)
			updateLineColor(i);

		textWidget.redraw();

		updateVerticalBar();

		for (ChangeListener3 listener : new ArrayList<ChangeListener3>(paintListeners))
			listener.onChanged(this, code);
	}

	public final void setContentSource(@Nullable String source) {
		// Resets the undo manager first; a null source removes the highlighter so later updates
		// skip highlighting.
		undoManager.reset();
		lineSource = source != null ? new SyntaxHighlighter(source) : null;
		if (lineSource != null) {
			lineSource.highlight(this);
			lineSource.checkStyles(this);
		}
	}

	public final Collection getVisibleLines() {
		// Starts one line above the top index (clamped at 0) and ends at the line under the bottom
		// pixel row; null items are skipped.
		final int topIndex = textWidget.getTopIndex();
		final int startLineIndex = Math.max(topIndex - 1, 0);
		final int endLineIndex = textWidget.getLineIndex(textWidget.getClientArea().height);

		final List visibleLines = new ArrayList(endLineIndex - startLineIndex + 1);
		for (int i = startLineIndex; i <= endLineIndex; i++) {
			final Object item = lines.get(i);
			if (item != null)
				visibleLines.add(item);
		}
		return visibleLines;
	}

	/**
	 * No-op when the mode is unchanged; otherwise editability, background and every line color are
	 * recomputed.
	 */
	public final void setSelectionMode(@NotNull SelectionUnit selectionMode) {
		if (this.selectionMode == selectionMode)
			return;

		this.selectionMode = selectionMode;
		// Editing needs all three: text enabled, CHARACTERS mode and the editable flag; any other
		// mode leaves the widget read-only.
		textWidget.setEditable(textEnabled && selectionMode == SelectionUnit.CHARACTERS && editable);
		// The state color depends only on enabled and the mode not being NONE, so a read-only view
		// in another mode still looks active.
		textWidget.setBackground(colorizer.getStateColor(textEnabled && selectionMode != SelectionUnit.NONE));

		updateAllLineColors();
	}

	/**
	 * @return true if the text is enabled, false otherwise
	 */
	public final boolean isTextEnabled() {
		return textEnabled;
	}

	public final void setTextEnabled(boolean enabled) {
		if (textEnabled == enabled)
			return;

		textEnabled = enabled;
		textWidget.setEnabled(enabled);
		textWidget.setEditable(enabled && selectionMode == SelectionUnit.CHARACTERS && editable);
		textWidget.setBackground(colorizer.getStateColor(enabled && selectionMode != SelectionUnit.NONE));

		// Calls the superclass directly so wantEnabled keeps the caller's choice rather than this
		// computed value.
		super.setContentVisible(enabled && wantEnabled);

		updateAllLineColors();
	}

	public final boolean isEditable() {
		return editable;
	}

	/**
	 * Only editability changes here; colors are left alone, since they do not depend on this flag.
	 */
	public final void setEditable(boolean flag) {
		if (editable == flag)
			return;
		editable = flag;
		textWidget.setEditable(textEnabled && selectionMode == SelectionUnit.CHARACTERS && editable);
	}

	@NotNull
	final StyledText getTextWidget() {
		return textWidget;
	}

	public final void setTabWidth(int width) {
		textWidget.setTabs(width);
	}

	public final int getTabWidth() {
		return textWidget.getTabs();
	}

	/**
	 * Both lists must be the same length. Old and new line texts are read from the widget with
	 * identity orders, so the event passed to fireLineChanged carries full before and after
	 * snapshots.
	 */
	public final void setLines(@NotNull List lineTexts, @NotNull List lines) {
		GuiUtils.assertTrue(lineTexts.size() == lines.size());
		// getLineCount returns the item count, so the old snapshot is taken before the item list
		// is replaced.
		final int itemCount = getLineCount();
		final int[] oldLineOrder = new int[itemCount];
		final String[] oldLineTexts = new String[itemCount];
		for (int i = 0; i < itemCount; i++) {
			oldLineTexts[i] = textWidget.getLine(i);
			oldLineOrder[i] = i;
		}

		this.lines.clear();
		this.lines.addAll(lines);

		final StringBuilder sb = new StringBuilder();
		// Joins with "\n" and no trailing newline, so ["a", "b"] becomes "a\nb", which the widget
		// shows as two lines.
		for (int i = 0; i < lineTexts.size(); i++) {
			Object line = lineTexts.get(i);
			sb.append((String) line);
			if (i < lineTexts.size() - 1)
				sb.append("\n");
		}

		updatingText = false;
		if (lineSource != null)
			lineSource.setDirty(true);
		textWidget.setText(sb.toString());
		if (lineSource != null) {
			lineSource.highlight(this);
			lineSource.checkStyles(this);
			lineSource.setDirty(false);
		}
		updatingText = true;

		// Earlier history no longer matches the new text, so it is discarded.
		horizontalScroller.clear();

		incrementModificationCount();

		final int newLineCount = getLineCount();
		final int[] newLineOrder = new int[newLineCount];
		final String[] newLineTexts = new String[newLineCount];
		for (int i = 0; i < newLineCount; i++) {
			newLineTexts[i] = textWidget.getLine(i);
			newLineOrder[i] = i;
		}
		updateScrollRange();
		fireLineChanged(new ChoiceSet(oldLineOrder, oldLineTexts, newLineOrder, newLineTexts, true, true));

		GuiUtils.assertTrue(getLineCount() == lineTexts.size());

		for (ChangeListener contentListener : (List<ChangeListener>) contentListeners)
			contentListener.contentChanged();
	}

	public final void centerRange(int n_lines, int k_lines) {
		final int centerLine = (n_lines + k_lines) / 2;
		final int newOffset = textWidget.getOffsetAtLine(Math.min(textWidget.getLineCount() - 1, centerLine));
		textWidget.setCaretOffset(newOffset);
	}

	public final void refreshBackground() {
		final PaintableCanvas contentPanel = getContentPanel();
		contentPanel.refresh();
		// The content width is taken from the panel's column after refresh, so refresh runs first.
		setContentWidth(contentPanel.getColumn());
		contentPanel.redraw();
		contentPanel.setBackground(colorizer.getAltColor());
		contentPanel.update();
	}

	public final boolean getLineHighlight() {
		return lineHighlight;
	}

	public final void setLineHighlight(boolean flag) {
		if (lineHighlight == flag)
			return;
		lineHighlight = flag;
		textWidget.redraw();
	}

	public final void refreshColors() {
		final StyledText styledText = textWidget;

		styledText.setForeground(colorScheme.getForeground());
		refreshBackground();
		styledText.redraw();

		updateAllLineColors();
	}

	public final void setVerticalBarVisible(boolean flag) {
		textWidget.getVerticalBar().setVisible(flag);
	}

	public final int getFirstVisibleLine() {
		// The top index can be partly scrolled; a positive pixel for it means part of the line
		// above is visible, so that line is counted, never going below 0.
		int firstVisibleLine = textWidget.getTopIndex();
		final int pixel = textWidget.getLinePixel(firstVisibleLine);
		if (pixel > 0)
			firstVisibleLine--;
		return Math.max(0, firstVisibleLine);
	}

	public final int getLastVisibleLine() {
		// The last visible line is the one under the bottom pixel row of the client area.
		final int endOffset = textWidget.getClientArea().height - 1;
		return textWidget.getLineIndex(endOffset);
	}

	public final int getTopPixel() {
		return textWidget.getTopPixel();
	}

	public final int getLinePixel(int line) {
		return textWidget.getLinePixel(line);
	}

	public final int getLineHeight() {
		return textWidget.getLineHeight();
	}

	public final int getLineY(int line) {
		// Past the end, it returns the y just below the last line, which is its y plus one line
		// height.
		if (line >= textWidget.getLineCount()) {
			final int offset = textWidget.getOffsetAtLine(textWidget.getLineCount() - 1);
			return textWidget.getLocationAtOffset(offset).y + textWidget.getLineHeight();
		} else
			return textWidget.getLocationAtOffset(textWidget.getOffsetAtLine(line)).y;
	}

	public final void setTopPixel(int pixel) {
		// Stores what the widget reports after the call rather than the requested value, then
		// redraws the panel and refreshes the visible range.
		textWidget.setTopPixel(pixel);
		topPixel = textWidget.getTopPixel();
		getContentPanel().redraw();
		updateScrollRange();
		update();
	}

	public final int getLineIndex(int offset) {
		return textWidget.getLineIndex(offset);
	}

	public final int getLineOffset(int line) {
		return textWidget.getOffsetAtLine(line);
	}

	@Nullable
	public final Integer getOffsetAt(@NotNull Point location) {
		try {
			return textWidget.getOffsetAtLocation(location);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public final int getMaxTopPixel() {
		// Total text height minus the client height, floored at 0: 100 lines of 15 pixels in a
		// 300-pixel area give 1200.
		return Math.max(0, textWidget.getLineCount() * textWidget.getLineHeight() - textWidget.getClientArea().height);
	}

	public final void addLineListener(@NotNull ChoiceListener listener) {
		lineListeners.add(listener);
	}

	public final void addPaintListener(@NotNull ChangeListener3 listener) {
		paintListeners.add(listener);
	}

	public final void removePaintListener(ChangeListener3 listener) {
		paintListeners.remove(listener);
	}

	public final void addScrollListener(EditorAware listener) {
		scrollListeners.add(listener);
	}

	public final void addOverlay(RangeChangeListener overlay) {
		overlays.add(overlay);
	}

	@NotNull
	public final LineColors getColorizer() {
		return colorizer;
	}

	@NotNull
	public final Rectangle getTextClientArea() {
		return textWidget.getClientArea();
	}

	public final void addAnnotations(Iterable test, ItemStyler style) {
		// The right panel receives the current item count together with the given items and style.
		getRightPanel().setData(lines.size(), test, style);
	}

	public final void requireText(@NotNull String s) {
	}

	/**
	 * Replaces lines [from, to). An empty widget just receives the joined text at offset 0. An
	 * empty array deletes, and from == to inserts before line from.
	 */
	public final void replaceLines(int from, int to, @NotNull String[] s) {
		if (textWidget.getCharCount() == 0) {
			if (s.length != 0)
				textWidget.replaceTextRange(0, 0, StyledTextView.joinLines(s));
		} else {
			if (s.length == 0)
				deleteLines(textWidget, from, to);
			else {
				if (from == to)
					insertLines(textWidget, s, from);
				else {
					// The span ends at the text end of line to - 1, so the delimiter after it
					// stays: replacing [1, 2) in "a\nb\nc" with ["x", "y"] gives "a\nx\ny\nc".
					final int startOffset = textWidget.getOffsetAtLine(from);
					final int endOffset = textWidget.getOffsetAtLine(to - 1) + textWidget.getLine(to - 1).length();
					textWidget.replaceTextRange(startOffset, endOffset - startOffset, StyledTextView.joinLines(s));
				}
			}
		}
	}

	/**
	 * Removes the lines [from, to) together with one adjacent line delimiter.
	 */
	private static void deleteLines(@NotNull StyledText text, int from, int to) {
		// Indexes are clamped to the widget's lines. The removed delimiter is the one before the
		// range when a line precedes it, otherwise the one after it. When every line goes, no
		// delimiter is added.
		GuiUtils.assertTrue(from <= to);
		if (from == to || text.getCharCount() == 0)
			return;

		final int first = Math.max(0, from);
		final int last = Math.min(to, text.getLineCount());
		int startOffset = text.getOffsetAtLine(first);
		int endOffset = text.getOffsetAtLine(last - 1) + text.getLine(last - 1).length();
		final boolean hasPreviousLine = first > 0;
		final boolean hasNextLine = last < text.getLineCount();
		// Deleting [1, 2) from "a\nb\nc" moves the start from 2 to 1, removing "\nb" and leaving
		// "a\nc".
		if (hasPreviousLine) {
			// include the delimiter of the previous line (\n or \r\n)
			startOffset--;
			if (text.getTextRange(startOffset, 1).charAt(0) == '\n' && startOffset > 0
					&& text.getTextRange(startOffset - 1, 1).charAt(0) == '\r')
				startOffset--;
		} else if (hasNextLine) {
			// include the delimiter of the last removed line (\r, \n or \r\n)
			endOffset++;
			if (text.getTextRange(endOffset - 1, 1).charAt(0) == '\r' && endOffset < text.getCharCount()
					&& text.getTextRange(endOffset, 1).charAt(0) == '\n')
				endOffset++;
		}
		text.replaceTextRange(startOffset, endOffset - startOffset, "");
	}

	/**
	 * Inserts the given lines before the line with the given index.
	 */
	private static void insertLines(@NotNull StyledText text, @Nullable String[] lines, int index) {
		if (lines == null || lines.length == 0)
			return;

		// Front and middle insertions add a trailing "\n" after the block, while appending puts
		// "\n" before it. So inserting ["x"] at 1 in "a\nb" gives "a\nx\nb", and at 2 gives
		// "a\nb\nx".
		if (index <= 0) {
			text.replaceTextRange(0, 0, joinLines(lines) + "\n");
			return;
		}
		if (index >= text.getLineCount()) {
			text.replaceTextRange(text.getCharCount(), 0, "\n" + joinLines(lines));
			return;
		}
		text.replaceTextRange(text.getOffsetAtLine(index), 0, joinLines(lines) + "\n");
	}

	@NotNull
	public final String[] getLines(int from, int to) {
		// Returns the half-open range [from, to); from == to gives an empty array.
		GuiUtils.assertTrue(from >= 0 && to <= textWidget.getLineCount() && from <= to);
		final String[] lines = new String[to - from];
		for (int i = from; i < to; i++)
			lines[i - from] = textWidget.getLine(i);
		return lines;
	}

	public final void addContextMenuContributor(@NotNull ContextMenuContributor contributor) {
		contextMenuContributors.add(contributor);
	}

	@NotNull
	public final String getTextRange(int start, int length) {
		return textWidget.getTextRange(start, length);
	}

	public final void replaceText(int start, int length, @NotNull String value) {
		textWidget.replaceTextRange(start, length, value);
	}

	public final int getCaretLine() {
		return textWidget.getLineAtOffset(textWidget.getCaretOffset());
	}

	protected final void setCaretOffset(int offset) {
		textWidget.setCaretOffset(offset);
	}

	public final void saveViewState() {
		// Records the top pixel, not a tab setting, together with the caret offset.
		savedTabs = textWidget.getTopPixel();
		savedCaretOffset = textWidget.getCaretOffset();
	}

	/**
	 * Restoring is one-shot: it returns false when nothing is saved, and clears both values after
	 * use. The caret is clamped to the current text length in case the text shrank.
	 */
	public final boolean restoreViewState() {
		if (savedTabs == -1 || savedCaretOffset == -1)
			return false;
		textWidget.setTopPixel(savedTabs);
		textWidget.setCaretOffset(Math.min(savedCaretOffset, textWidget.getText().length()));
		savedTabs = -1;
		savedCaretOffset = -1;
		return true;
	}

	protected final void revealRange(int fromOffset, int toOffset) {
		// Builds the selection box in client coordinates, widened by one average character and
		// padded by 50 pixels on each side. It then scrolls vertically to center the box, or to
		// show its top when it is too tall, and horizontally by as little as needed.
		GuiUtils.assertTrue(fromOffset <= toOffset);
		// bounds of selection in client coordinates
		Point topLeft = textWidget.getLocationAtOffset(fromOffset);
		Point bottomRight = textWidget.getLocationAtOffset(toOffset);
		bottomRight.y += textWidget.getLineHeight(toOffset);
		// The GC exists only to read font metrics and is disposed right after.
		GC stringBounds = new GC(textWidget.getDisplay());
		stringBounds.setFont(textWidget.getFont());
		bottomRight.x += stringBounds.getFontMetrics().getAverageCharWidth();
		stringBounds.dispose();
		// prefer to see at least 'pad' pixels on either side of the selection
		final int pad = 50;
		topLeft.x -= pad;
		bottomRight.x += pad;
		topLeft.y -= pad;
		bottomRight.y += pad;

		// extent of the padded selection
		Rectangle clientArea = textWidget.getClientArea();
		int visibleWidth = bottomRight.x - topLeft.x;
		int visibleHeight = bottomRight.y - topLeft.y;

		// by default, don't move the window
		int dy = 0;
		int dx = 0;
		boolean windowMoved = false;

		// prevent flicker from temporary scrolling
		textWidget.setRedraw(false);

		if (visibleHeight >= clientArea.height) {
			// too big to fit -- move the top visible line to the top
			dy = topLeft.y;
		} else {
			// center the selection
			dy = (topLeft.y + bottomRight.y) / 2 - (clientArea.height / 2);
		}

		if (dy != 0) {
			int pixels = textWidget.getTopPixel();
			// Goes through setTopPixel so the panel and visible range update too; a move counts
			// only if the widget's top pixel really changed.
			setTopPixel(pixels + dy);
			if (textWidget.getTopPixel() != pixels) {
				windowMoved = true;
			}
		}

		if (visibleWidth >= clientArea.width) {
			// too big to fit -- move the left visible edge to the left
			dx = topLeft.x;
		} else if (topLeft.x < 0) {
			// move as little as possible to get the selection on screen
			dx = topLeft.x;
		} else if (bottomRight.x > clientArea.width) {
			dx = bottomRight.x - clientArea.width;
		}

		if (dx != 0) {
			int pixels = textWidget.getHorizontalPixel();
			textWidget.setHorizontalPixel(pixels + dx);
			if (textWidget.getHorizontalPixel() != pixels) {
				windowMoved = true;
			}
		}

		// Scroll listeners are told only when either axis actually moved.
		if (windowMoved) {
			fireScrollChanged();
		}
		textWidget.setRedraw(true);
	}

	final SyntaxHighlighter getLineSource() {
		return lineSource;
	}

	final void updateScrollRange() {
		final int lineCount = textWidget.getLineCount();
		final int lineHeight = textWidget.getLineHeight();
		final int editHeight = textWidget.getClientArea().height;
		// When all lines fit, the right panel gets the empty range (0, 0) instead of the visible
		// lines.
		if (lineCount * lineHeight <= editHeight)
			getRightPanel().setVisibleRange(0, 0);
		else
			getRightPanel().setVisibleRange(getFirstVisibleLine(), getLastVisibleLine());
	}

	final synchronized void incrementModificationCount() {
		modificationCount++;
	}

	final void updateLineColor(int idx) {
		if (textWidget.isDisposed())
			return;

		// The caret line is flagged so the colorizer can give it its own color.
		final boolean caretLine = idx == textWidget.getLineAtOffset(textWidget.getCaretOffset());
		final Color lineColor = colorizer.getLineColor(idx, this, textEnabled && selectionMode != SelectionUnit.NONE, caretLine);
		textWidget.setLineBackground(idx, 1, lineColor);
	}

	final void updateAllLineColors() {
		for (int i = 0; i < textWidget.getLineCount(); i++)
			updateLineColor(i);
	}

	final void fireLineChanged(@NotNull ChoiceSet event) {
		// Listeners run in registration order on the caller's thread; the list is iterated
		// directly.
		for (ChoiceListener listener : (Iterable<ChoiceListener>) lineListeners)
			listener.handle(event);
	}

	final void fireScrollChanged() {
		for (EditorAware listener : (Iterable<EditorAware>) scrollListeners)
			listener.attach(this);
	}

	final void updateVerticalBar() {
		final int virtualLineCount = textWidget.getLineCount();
		final int lineHeight = textWidget.getLineHeight();
		final int contentHeight = textWidget.getClientArea().height;
		// The content height is the text height capped at the client height: 10 lines of 15 pixels
		// in a 300-pixel area give 150.
		setContentHeight(Math.min(virtualLineCount * lineHeight, contentHeight));
	}

	final void syncViewportHeight() {
		setViewportHeight(textWidget.getClientArea().height);
	}

	/**
	 * @return the caret position relative to the start of its line
	 */
	final int getCaretColumn() {
		final int caretOffset = textWidget.getCaretOffset();
		final int caretLine = textWidget.getLineAtOffset(caretOffset);
		// Caret offset 12 on a line starting at offset 8 gives column 4.
		return caretOffset - textWidget.getOffsetAtLine(caretLine);
	}

	@NotNull
	private static String joinLines(@NotNull String[] lines) {
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String line : lines) {
			if (first)
				first = false;
			else
				sb.append("\n");
			sb.append(line);
		}
		return sb.toString();
	}
	public final int getRowCount() {
		return textWidget.getLineCount();
	}

	public final String getRowLabel(int row) {
		return textWidget.getLine(row);
	}

	final void ensureScrollBarVisible() {
		// Pulls the top pixel back to the largest valid value, for example after the text got
		// shorter than the scrolled position.
		if (textWidget.getTopPixel() > getMaxTopPixel())
			setTopPixel(getMaxTopPixel());
	}

	@NotNull
	public final SelectionUnit getSelectionUnit() {
		return selectionMode;
	}

	public final int getCurrentLine() {
		// One-based, while goToLine takes a zero-based index.
		return getCaretLine() + 1;
	}

	/**
	 * A line outside the text is refused: nothing moves.
	 */
	public final void goToLine(int line) {
		if (line < 0 || line >= textWidget.getLineCount())
			return;
		selectLine(line);
		setFocus();
	}

	@Nullable
	public final Object getSearchTarget() {
		final String selected = getSelectionText();
		// Only a non-empty selection within one line is offered; anything else yields null.
		return selected.length() > 0 && selected.indexOf('\n') < 0 ? selected : null;
	}

	public final boolean isActive() {
		return textEnabled;
	}

	public final boolean isCheckedActionEnabled() {
		// The checked action maps to scrollLeft and the conditional action to scrollRight, so both
		// keep the NONE-mode refusal.
		return canScrollLeft();
	}

	public final void performCheckedAction() {
		scrollLeft();
	}

	public final boolean isConditionalActionEnabled() {
		return canScrollRight();
	}

	public final void performConditionalAction() {
		scrollRight();
	}

	public final void performCharacterAction() {
		// Character actions map to cut and paste, and the plain action to copy.
		cut();
	}

	public final void performAlternateCharacterAction() {
		paste();
	}

	public final void performPlainAction() {
		copy();
	}
}
