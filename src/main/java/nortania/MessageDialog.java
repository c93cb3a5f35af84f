/*
 * Base dialog showing an icon chosen by its MessageType, the message text, an optional scrollable
 * detail text and buttons that each subclass supplies through createButton. Both shorter
 * constructors pass a null hyperlink Column to the full constructor, which adds SWT.SHEET to the
 * style and sets the title only off the Mac. createContents builds the button bar first because
 * its preferred width sets the detail text width, then arranges icon, text and buttons on a grid
 * of five columns and five rows.
 */
package nortania;

import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.Insets;
import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.NativeCallback;
import com.miratra.app.gui.ResourceManager;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MessageDialog extends Dialog2 {
	/**
	 * Package-visible so MessageType can log a missing application image.
	 */
	static final Logger LOG = LoggerFactory.getLogger("q.messageDialog");
	
	public static final MessageType INFO = new MessageType("info", Icons.getInfoIcon(), null);
	/**
	 * WARNING and ERROR pass their icon again as the fallback image while INFO and QUESTION pass
	 * null; with large icons on, MessageType.createControl composites the fallback for the former
	 * and looks for a 64-wide application image for the latter.
	 */
	public static final MessageType WARNING = new MessageType("warning", Icons.getWarningIcon(), Icons.getWarningIcon());
	public static final MessageType ERROR = new MessageType("error", Icons.getErrorIcon(), Icons.getErrorIcon());
	public static final MessageType QUESTION = new MessageType("question", Icons.getQuestionIcon(), null);

	private final MessageType type;
	private final String message;
	private final String detail;
	/**
	 * Package-visible for LinkSelectionListener; when non-null, the detail text is created with
	 * link handling.
	 */
	final Column hyperlinkListener;

	protected MessageDialog(@NotNull MessageType messageType, @NotNull String title, @NotNull String message, @Nullable String details,
			@NotNull DialogOwner dialogView)
	{
		// SWT.RESIZE is added only when NotificationFormatter.isEnabled() is false. The delegated
		// constructor rejects nulls first, so its argument numbers appear in the message.
		this(SWT.DIALOG_TRIM | (NotificationFormatter.isEnabled() ? 0 : SWT.RESIZE), messageType, title, message, details, (Column)null, dialogView);

		if(messageType == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		if(title == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		if(message == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		if(dialogView == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
	}


	/**
	 * Takes the style bits from the caller and, like the first constructor, passes no hyperlink
	 * Column.
	 */
	protected MessageDialog(int i, @NotNull MessageType messageType, @NotNull String title, @NotNull String message, String details,
			@NotNull DialogOwner dialogView)
	{
		this(i, messageType, title, message, details, (Column)null, dialogView);

		if(messageType == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		if(title == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		if(message == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		if(dialogView == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

	}

	/**
	 * Only this constructor accepts a hyperlink Column; details and messageListener may be null.
	 */
	protected MessageDialog(int dialogType, @NotNull MessageType messageType, @NotNull String title, @NotNull String message, 
			String details, Column messageListener, @NotNull DialogOwner dialogView)
	{
		super(dialogType | SWT.SHEET , dialogView);

		if(messageType == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		if(title == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		if(message == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		if(dialogView == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}

		this.type = messageType;
		this.message = message;
		this.detail = details;
		this.hyperlinkListener = messageListener;
		if(!Platform2.isMac()) {
			this.setTitle(title);
		}

	}

	@Override
	protected final void createContents(@NotNull Shell shell) {
		if(shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		Composite composite = WidgetFactory.createComposite(shell);
		ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder(composite);
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.newGroup();
		// Mnemonics are assigned only once the subclass has added all its buttons; a null return
		// leaves the dialog without a default button.
		Button defaultButton = this.createButton(buttonBarBuilder, mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		if(defaultButton != null) {
			this.setDefaultButton(defaultButton);
		}

		Control buttonBar = buttonBarBuilder.buildPrimaryLayout();
		Control messageTypeControl = this.type.createControl(composite);
		LayoutMetrics metrics = LayoutMetrics.getDefault();
		Insets insets = metrics.getDialogInsets();
		int margin = metrics.getContentMargin();
		Control iconControl = messageTypeControl;
		Control buttonBarControl = buttonBar;
		// Detail text width limit: button bar width minus icon width and margin, never below 300.
		// Example: 520 - 48 - 12 gives 460, while a 250-wide bar gives a negative value, so 300 is
		// used.
		int max = Math.max(300, LayoutUtils.requirePreferredSize(buttonBarControl).x - LayoutUtils.requirePreferredSize(iconControl).x - margin);

		Control detailControl;
		if(this.detail == null) {
			detailControl = this.createMessageControl(composite);
		} else {
			Composite grdComposite = WidgetFactory.createComposite(composite);
			// One-element array handed to the text-control call; the value it holds afterwards
			// becomes the detail column width, 0 if left untouched.
			int[] maxWidth = new int[1];

			Control msgLabel = this.createMessageControl(grdComposite);
			String text = this.detail;
			// Caps the detail area at half the display in each direction; larger text scrolls.
			ScrolledComposite scrolledComp = new MaxSizeScrolledComposite(this, grdComposite, SWT.H_SCROLL | SWT.V_SCROLL);
			scrolledComp.setExpandHorizontal(true);
			scrolledComp.setExpandVertical(true);


			Control content;
			if(this.hyperlinkListener != null) {
				content = NativeCallback.createTextControlWithListener(
						text, ResourceManager.getInstance().getDetailsFont(), max, maxWidth, scrolledComp,
						new LinkSelectionListener(this));
			} else {
				content = NativeCallback.createTextControlWithWidths(
						text, ResourceManager.getInstance().getDetailsFont(), max, maxWidth, scrolledComp);
			}

			scrolledComp.setContent(content);
			// On each resize the content's minimum size is recomputed from the client width, so
			// wrapped text gets a matching vertical scroll range.
			scrolledComp.addControlListener(new ContentResizeListener(this,
					scrolledComp, content));
			Control contentComposite = scrolledComp;
			GridBuilder gridBuilder3 = new GridBuilder(grdComposite);
			gridBuilder3.addResizeColumn(maxWidth[0]);
			gridBuilder3.addRow(0);
			gridBuilder3.addSmallSpacingRow();
			gridBuilder3.addResizeRow(0);
			gridBuilder3.placeControl(msgLabel, 0, 0);
			gridBuilder3.placeControl(contentComposite, 2, 0);
			detailControl = grdComposite;
		}

		Control messageControl = detailControl;
		GridBuilder gridBuilder;
		// Columns are left inset, icon, icon spacing, growing text column and right inset; rows
		// are top inset, growing content row, spacing, buttons and bottom inset. The branches
		// differ only in the button bar, which on the Mac sits under the text column and elsewhere
		// spans the icon through text columns.
		if(Platform2.isMac()) {
			(gridBuilder = new GridBuilder(composite)).addFixedColumn(insets.left);
			gridBuilder.addFixedColumn(0);
			gridBuilder.addFixedColumn(metrics.getIconSpacing());
			gridBuilder.addResizeColumn(0);
			gridBuilder.addFixedColumn(insets.right);
			gridBuilder.addRow(insets.top);
			gridBuilder.addResizeRow(0);
			gridBuilder.addRow(metrics.getIconSpacing());
			gridBuilder.addRow(0);
			gridBuilder.addRow(insets.bottom);
			gridBuilder.placeControl(messageTypeControl, 1, 1, 1, 1, true, true, false, true);
			gridBuilder.placeControl(messageControl, 1, 3);
			gridBuilder.placeControl(buttonBar, 3, 3);
		} else {
			(gridBuilder = new GridBuilder(composite)).addFixedColumn(insets.left);
			gridBuilder.addFixedColumn(0);
			gridBuilder.addFixedColumn(metrics.getIconSpacing());
			gridBuilder.addResizeColumn(0);
			gridBuilder.addFixedColumn(insets.right);
			gridBuilder.addRow(insets.top);
			gridBuilder.addResizeRow(0);
			gridBuilder.addRow(metrics.getIconSpacing());
			gridBuilder.addRow(0);
			gridBuilder.addRow(insets.bottom);
			gridBuilder.placeControl(messageTypeControl, 1, 1, 1, 1, true, true, false, true);
			gridBuilder.placeControl(messageControl, 1, 3);
			gridBuilder.placeControl(buttonBar, 3, 1, 1, 3);
		}
	}

	/**
	 * Focuses the default button set in createContents when there is one, otherwise defers to
	 * Dialog2.
	 */
	@Override
	protected final void focusFirstControl() {
		Button button;
		if((button = this.getShell().getDefaultButton()) != null) {
			button.setFocus();
		} else {
			super.focusFirstControl();
		}
	}

	/**
	 * Wraps the text and return code in a CloseDialogCommand bound to this dialog and adds it like
	 * any other action.
	 */
	protected final Button createButtonFor(String text, int returnCode, ButtonKind buttonKind, ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner)
	{
		return createButtonFor(new CloseDialogCommand(this, text, returnCode), buttonKind, buttonBar, mnemonicAssigner);
	}

	protected static Button createButtonFor(BaseAction action, ButtonKind buttonKind, ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner)
	{
		Button button = buttonBar.addButton(action, buttonKind);
		if(mnemonicAssigner != null) {
			mnemonicAssigner.addButton(button);
		}

		return button;
	}

	/**
	 * The emphasized font is used only off the Mac and when there is no detail. Width is 500 only
	 * for a message over 80 characters with no detail: a 120-character message gets 500 alone but
	 * 300 when details follow.
	 */
	private Control createMessageControl(Composite composite) {
		Font font = !Platform2.isMac() && this.detail == null ? ResourceManager.getInstance().getEmphasizedFont() : ResourceManager.getInstance().getDefaultFont();
		int width;
		if(this.detail == null && this.message.length() > 80) {
			width = 500;
		} else {
			width = 300;
		}

		return NativeCallback.createTextControl(this.message, font, width, composite);
	}

	/**
	 * Called once from createContents; the returned button becomes the default unless it is null.
	 */
	protected abstract Button createButton(ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner);
}
