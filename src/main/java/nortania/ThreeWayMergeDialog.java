package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.io.File;

import com.miratra.app.gui.ConfigureEncodingLink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog page that asks for left, right and base/merged files and one encoding for each. The
 * getters return only the values captured by onCancel, not the live widget contents.
 */
final class ThreeWayMergeDialog extends CompareDialogPage implements Page3
{
	private static final Logger LOG_NAME = LoggerFactory.getLogger ("nortania.three-way-merge");

	private final EncodingSelector leftEncodingSelector = new EncodingSelector ();
	private final EncodingSelector rightEncodingSelector = new EncodingSelector ();
	private final EncodingSelector baseEncodingSelector = new EncodingSelector ();

	private final boolean useSelectionPanel;

	private final File initialLeftFile;
	private final File initialRightFile;
	private final File initialBaseFile;

	private final History parentPage;

	LicenseFileField leftFileField;
	LicenseFileField rightFileField;
	LicenseFileField baseFileField;

	private SelectionPanel selectionPanel;

	private AbstractFileChooser mergeHelper;

	private File leftFile;
	private File rightFile;
	private File baseFile;
	private boolean selectionUsed;

	private FileEncoding leftEncoding;
	private FileEncoding rightEncoding;
	private FileEncoding baseEncoding;

	/**
	 * Starts with empty fields and no selection panel. Because all initial files are null,
	 * createContents initialises the chooser with its flag set to true.
	 */
	public ThreeWayMergeDialog (History parentPage, DialogOwner result)
	{
		this (false, null, null, null, parentPage, result);
	}

	public ThreeWayMergeDialog (boolean useSelectionPanel, File initialLeftFile,
			File initialRightFile, File initialBaseFile, History parentPage, DialogOwner result)
	{
		super (SWT.DIALOG_TRIM, "New 3-Way Merge",
				"Select the files to merge.", result);

		this.useSelectionPanel = useSelectionPanel;
		this.initialLeftFile = initialLeftFile;
		this.initialRightFile = initialRightFile;
		this.initialBaseFile = initialBaseFile;

		this.parentPage = parentPage;

		setTitle ("New 3-Way Merge");
		getPrimaryButtonAction ().setName ("Merge");
	}

	@Override
	@NotNull
	protected final Control createMainControl (@NotNull Composite parent)
	{
		Composite composite = WidgetFactory.createComposite (parent);

		FileDialogFilter fileFilter = FileDialogFilter.create (null, null, DialogStrings.getSelectFileTitle ());

		this.leftFileField = this.createFileField ("Left File", this.initialLeftFile, fileFilter, composite);
		this.rightFileField = this.createFileField ("Right File", this.initialRightFile, fileFilter, composite);
		this.baseFileField = this.createFileField ("Base/Merged File", this.initialBaseFile, fileFilter, composite);

		// The selection panel exists only when the constructor asked for it, so every later use
		// checks it for null.
		this.selectionPanel = this.useSelectionPanel ? new SelectionPanel (true) : null;

		Control selectionControl = this.selectionPanel != null ? this.selectionPanel.createControl (composite) : null;

		ConfigureEncodingLink configureLink = new ConfigureEncodingLink ("Configure Encoding", composite);
		Composite encodingPanel = this.createEncodingPanel (composite);

		configureLink.setTarget (encodingPanel);

		// All three path fields report to this dialog, so process runs for any of them.
		TextModifyRegistry textModifyRegistry = this.getCallback ();
		textModifyRegistry.addListener (this.leftFileField.getTextField (), this);
		textModifyRegistry.addListener (this.rightFileField.getTextField (), this);
		textModifyRegistry.addListener (this.baseFileField.getTextField (), this);

		// All file fields, the optional selection panel and the encoding selectors join one group
		// before assignMnemonics, so mnemonics are assigned in one pass over the whole dialog.
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.newGroup ();

		this.leftFileField.addTo (mnemonicAssigner);
		this.rightFileField.addTo (mnemonicAssigner);
		this.baseFileField.addTo (mnemonicAssigner);

		if (this.selectionPanel != null)
		{
			this.selectionPanel.addTo (mnemonicAssigner);
		}

		this.leftEncodingSelector.addTo (mnemonicAssigner);
		this.rightEncodingSelector.addTo (mnemonicAssigner);
		this.baseEncodingSelector.addTo (mnemonicAssigner);

		mnemonicAssigner.assignMnemonics ();

		// The two grids differ only by the selection row. Without it, the encoding link and panel
		// sit at rows 6 and 8. With it, the selection control takes row 6 and they move to rows 8
		// and 10. Column 4 holds the browse buttons in both.
		if (selectionControl == null)
		{
			GridBuilder builder = new GridBuilder (composite);
			builder.addFixedColumn ();
			builder.addStretchColumn ();
			builder.addResizeColumn ();
			builder.addStretchColumn ();
			builder.addColumn ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow (0);
			builder.addGroupMarginRow ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow ();
			builder.placeControl (this.leftFileField.getTextField (), 0, 0);
			builder.placeControl (this.leftFileField.getBrowseButton (), 0, 4);
			builder.placeControl (this.rightFileField.getTextField (), 2, 0);
			builder.placeControl (this.rightFileField.getBrowseButton (), 2, 4);
			builder.placeControl (this.baseFileField.getTextField (), 4, 0);
			builder.placeControl (this.baseFileField.getBrowseButton (), 4, 4);
			builder.placeControl (configureLink.getControl (), 6, 0, 1, 5);
			builder.placeControl (encodingPanel, 8, 0, 1, 5);
		}
		else
		{
			GridBuilder builder = new GridBuilder (composite);
			builder.addFixedColumn ();
			builder.addStretchColumn ();
			builder.addResizeColumn ();
			builder.addStretchColumn ();
			builder.addColumn ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow (0);
			builder.addGroupMarginRow ();
			builder.addRow (0);
			builder.addGroupMarginRow ();
			builder.addRow (0);
			builder.addSmallSpacingRow ();
			builder.addRow ();
			builder.placeControl (this.leftFileField.getTextField (), 0, 0);
			builder.placeControl (this.leftFileField.getBrowseButton (), 0, 4);
			builder.placeControl (this.rightFileField.getTextField (), 2, 0);
			builder.placeControl (this.rightFileField.getBrowseButton (), 2, 4);
			builder.placeControl (this.baseFileField.getTextField (), 4, 0);
			builder.placeControl (this.baseFileField.getBrowseButton (), 4, 4);
			builder.placeControl (selectionControl, 6, 0, 1, 3);
			builder.placeControl (configureLink.getControl (), 8, 0, 1, 5);
			builder.placeControl (encodingPanel, 10, 0, 1, 5);
		}

		return composite;
	}

	/**
	 * Any event that is not the left or right text field is treated as the base field, so a newly
	 * listened control needs its own branch. Throws when the file is empty or is not a regular
	 * file.
	 */
	public final void process (@NotNull ChangeEvent event) throws OperationException
	{
		if (event == this.leftFileField.getTextField ())
		{
			checkFileChosen (this.leftFileField, "left");
		}
		else if (event == this.rightFileField.getTextField ())
		{
			checkFileChosen (this.rightFileField, "right");
		}
		else
		{
			checkFileChosen (this.baseFileField, "base/merged");
		}
	}

	/**
	 * Every pair of the three files is rejected if both resolve to the same file. All three checks
	 * give the same message.
	 */
	@Override
	protected final void onQueueRun () throws OperationException
	{
		super.onQueueRun ();

		File leftFile = this.leftFileField.getFile ();
		File rightFile = this.rightFileField.getFile ();
		File baseFile = this.baseFileField.getFile ();

		if (ByteArrayInputSource.isSameFile (leftFile, rightFile, LOG_NAME))
		{
			throw new OperationException ("Please select different files.");
		}

		if (ByteArrayInputSource.isSameFile (rightFile, baseFile, LOG_NAME) || ByteArrayInputSource.isSameFile (leftFile, baseFile, LOG_NAME))
		{
			throw new OperationException ("Please select different files.");
		}
	}

	/**
	 * configurePanel dereferences mergeHelper, so mergeHelper is created before
	 * super.createContents. init runs afterwards, once the file fields exist. Its flag is true
	 * only when no initial file was given.
	 */
	@Override
	protected final void createContents (@NotNull Shell shell)
	{
		this.mergeHelper = new MergeFileChooser (this, shell);

		super.createContents (shell);

		this.mergeHelper.init (this.parentPage, this.initialLeftFile == null && this.initialRightFile == null
				&& this.initialBaseFile == null);
	}

	@Override
	protected final void configurePanel (@NotNull ButtonBarBuilder builder)
	{
		builder.addToGroup (this.mergeHelper.getControl (), ButtonKind.other);

		super.configurePanel (builder);
	}

	/**
	 * Copies the widget values into fields for the getters. selectionUsed is false whenever there
	 * is no selection panel.
	 */
	@Override
	protected final void onCancel ()
	{
		this.leftFile = this.leftFileField.getFile ();
		this.rightFile = this.rightFileField.getFile ();
		this.baseFile = this.baseFileField.getFile ();

		this.leftEncoding = this.leftEncodingSelector.getEncoding ();
		this.rightEncoding = this.rightEncodingSelector.getEncoding ();
		this.baseEncoding = this.baseEncodingSelector.getEncoding ();

		this.selectionUsed = this.selectionPanel != null && this.selectionPanel.isUsed ();

		super.onCancel ();
	}

	@NotNull
	public final File getLeftFile ()
	{
		return this.leftFile;
	}

	@NotNull
	public final File getRightFile ()
	{
		return this.rightFile;
	}

	@NotNull
	public final File getBaseFile ()
	{
		return this.baseFile;
	}

	@NotNull
	public final FileEncoding getLeftEncoding ()
	{
		return this.leftEncoding;
	}

	@NotNull
	public final FileEncoding getRightEncoding ()
	{
		return this.rightEncoding;
	}

	@NotNull
	public final FileEncoding getBaseEncoding ()
	{
		return this.baseEncoding;
	}

	public final boolean isSelectionUsed ()
	{
		return this.selectionUsed;
	}

	/**
	 * Each label sits in column 1 and its selector in column 3, spanning two rows. The rows start
	 * at 0, 3 and 6.
	 */
	private Composite createEncodingPanel (Composite parent)
	{
		Composite panel = WidgetFactory.createComposite (parent);
		GridBuilder builder = new GridBuilder (panel);
		// Shared by the three encoding rows so that they get the same height
		SizeGroup sizeGroup = new SizeGroup ();
		builder.addFixedColumn (com.miratra.app.gui.LayoutMetrics.getDefault ().getGroupMargin ());
		builder.addColumn ();
		builder.addStretchColumn ();
		builder.addResizeColumn ();
		builder.addRow (0);
		builder.addRequiredRow ();
		builder.addSmallSpacingRow ();
		builder.addRow (0);
		builder.addRequiredRow ();
		builder.addSmallSpacingRow ();
		builder.addRow (0);
		builder.addRequiredRow ();
		builder.placeControl (Assert2.createLabel ("Left File Encoding", panel), 0, 1);
		builder.placeControl (this.leftEncodingSelector.createControl (sizeGroup, panel), 0, 3, 2, 1);
		builder.placeControl (Assert2.createLabel ("Right File Encoding", panel), 3, 1);
		builder.placeControl (this.rightEncodingSelector.createControl (sizeGroup, panel), 3, 3, 2, 1);
		builder.placeControl (Assert2.createLabel ("Base/Merged File Encoding", panel), 6, 1);
		builder.placeControl (this.baseEncodingSelector.createControl (sizeGroup, panel), 6, 3, 2, 1);
		return panel;
	}

	private LicenseFileField createFileField (String labelText, File initialFile, FileDialogFilter fileFilter, Composite parent)
	{
		LicenseFileField fileField = LicenseFileField.create (labelText, fileFilter, this.getOwner (), parent);
		fileField.layout ();
		fileField.setFile (initialFile);
		return fileField;
	}

	/**
	 * An empty field gives null, and a directory or a missing path fails isFile. fileTypeName is
	 * put into the message, e.g. "Please choose the left file."
	 */
	private static void checkFileChosen (LicenseFileField fileField, String fileTypeName) throws OperationException
	{
		File file = fileField.getFile ();
		if (file == null)
		{
			throw new OperationException ("Please choose the " + fileTypeName + " file.");
		}

		if (!file.isFile ())
		{
			throw new OperationException ("Please choose an existing " + fileTypeName + " file.");
		}
	}
}
