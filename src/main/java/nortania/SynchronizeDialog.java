/*
 * Dialog that lists the changed files to synchronize, classified against a checkpoint date the
 * user can change, and collects the user's choices. Rows come from
 * SynchronizeErrorResult.computeSyncItems over the given files and the chooser's date, and they
 * are recomputed whenever that date changes. Pressing OK copies the prune choice, the
 * store-checkpoint choice and the selected visible rows into fields, which SynchronizeCallback
 * reads. Without a checkpoint, the dialog shows a link to a hint in place of the store checkbox.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import com.miratra.app.gui.DialogSettings;

final class SynchronizeDialog extends AbstractDialog
{
	/**
	 * Its date is the reference time for classifying each file; it starts at the checkpoint's
	 * date, or at the current time when there is none.
	 */
	private final DateTimeChooser dateChooser = new DateTimeChooser();
	/**
	 * Filled only by onOk, so it stays empty when the dialog is cancelled.
	 */
	private final List syncItems = new ArrayList<>();
	/**
	 * A copy of the files given at construction; refreshEntries rebuilds the rows from it each
	 * time.
	 */
	private final List items;
	private final Checkpoint checkpoint;
	private final DirectorySettings settings;
	private ColumnTable table;
	private AcceptCheckbox pruneCheckbox;
	private AcceptCheckbox storeCheckpointCheckbox;
	private boolean pruneEmptyDirectories;
	private boolean storeCheckpoint;

	public SynchronizeDialog(List files, Checkpoint checkpoint, DirectorySettings settings, DialogSettings sizes, DialogOwner owner)
	{
		super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SHEET, owner);
		if (owner == null)
		{
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		else
		{
			this.checkpoint = checkpoint;
			this.settings = settings;
			// Because the list is copied, later changes to the caller's list do not alter the
			// rows.
			this.items = new ArrayList(files);
			this.setTitle("Synchronize");
			this.setDialogLayout(sizes.getLayout("synchronize", 700));
		}
	}

	@Override
	protected final Control createMainControl(Composite parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			Composite panel = WidgetFactory.createComposite(parent);
			Alignment margins = new Alignment();
			// The same Alignment object is passed to the first layout row below.
			Control dateControl = this.dateChooser.createControl(margins, panel);
			Label label = Assert2.createLabel("Checkpoint", this.dateChooser.getEditors().getFirstEditor().getControl(), panel);
			this.table = new ColumnTable(true, panel);
			this.table.addColumn(new SyncItemCheckStateProvider());
			this.table.addColumn(new SyncActionColumn());
			this.table.addColumn(new ChangeColumn());
			this.table.addColumn(new FileColumn());
			this.table.createWithLayout(3, 7, 150, 300);
			this.pruneCheckbox = new AcceptCheckbox("Prune empty directories after synchronization", panel);
			// The prune checkbox starts from the value stored in DirectorySettings.
			this.pruneCheckbox.setSelected(this.settings.isPruneEmptyDirectories());
			Control bottomControl;
			if (this.checkpoint != null)
			{
				Composite checkpointPanel = WidgetFactory.createComposite(panel);
				this.storeCheckpointCheckbox = new AcceptCheckbox("Store current time as checkpoint in Profile", checkpointPanel);
				// Storing the checkpoint is on by default whenever a checkpoint exists.
				this.storeCheckpointCheckbox.setSelected(true);
				Control storeControl;
				// The control must not be null, because its parent composite is laid out next.
				if ((storeControl = this.storeCheckpointCheckbox.getControl()) == null)
				{
					throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
				}

				GridBuilder storeLayout;
				(storeLayout = new GridBuilder(storeControl.getParent())).addColumn();
				storeLayout.addRow(0);
				storeLayout.placeControl(storeControl, 0, 0);
				bottomControl = checkpointPanel;
				// A checkpoint without a date falls back to the current time, so the files are
				// classified against that time.
				this.dateChooser.setDate(this.checkpoint.getDate() != null ? this.checkpoint.getDate() : new Date());
			}
			else
			{
				Link link;
				(link = new Link(panel, SWT.NONE)).setText("No <a href=\"info\">Profile</a>, can't store checkpoint");
				link.addSelectionListener(new SaveProfileHintListener(this));
				bottomControl = link;
				this.dateChooser.setDate(new Date());
			}

			// The rows are filled once before the change listener is attached, so the first load
			// does not wait for a date event.
			this.refreshEntries();
			this.dateChooser.addChangeListener(new RefreshListener(this));
			MnemonicAssigner mnemonics;
			(mnemonics = MnemonicAssigner.newGroup()).addLabel(label);
			this.pruneCheckbox.addTo(mnemonics);
			if (this.storeCheckpointCheckbox != null)
			{
				this.storeCheckpointCheckbox.addTo(mnemonics);
			}

			mnemonics.assignMnemonics();
			// four columns: label, gap, date chooser, filler; then the row layout
			GridBuilder layout;
			(layout = new GridBuilder(panel)).addColumn();
			layout.addStretchColumn();
			layout.addColumn();
			layout.addResizeColumn();
			layout.addRow(0, margins);
			layout.addRequiredRow(com.miratra.app.gui.LayoutMetrics.getDefault().getSmallSpacing());
			layout.addSmallSpacingRow();
			layout.addResizeRow(0);
			layout.addSmallSpacingRow();
			layout.addRow(0);
			layout.addRow(2);
			layout.addRow(0);
			// Rows 0, 3, 5 and 7 hold the label and date, the table, the prune checkbox and the
			// bottom control; rows 1, 2, 4 and 6 lie between them, and only row 3 is a resize row.
			layout.placeControl(label, 0, 0, false, true, false, true);
			layout.placeControl(dateControl, 0, 2, 2, 1);
			layout.placeControl(this.table.getTable(), 3, 0, 1, 4);
			layout.placeControl(this.pruneCheckbox.getControl(), 5, 0, 1, 4);
			layout.placeControl(bottomControl, 7, 0, 1, 4);
			if (panel == null)
			{
				throw new IllegalStateException("@NotNull method must not return null");
			}
			else
			{
				return panel;
			}
		}
	}

	@Override
	protected final void configurePanel(ButtonBarBuilder builder)
	 {
		// OK goes through onOk so the choices are captured before the dialog closes; Cancel closes
		// with -1 and leaves syncItems empty.
		Button okButton = builder.addButton(new BaseAction(DialogStrings.getOk())
		 {
			@Override
			protected void perform()
			 {
				onOk();
			 }
		 }, ButtonKind.affirmation);
		builder.addButton(new CloseDialogCommand(this, DialogStrings.getCancel(), -1), ButtonKind.cancel);
		this.setDefaultButton(okButton);
	 }

	/**
	 * Captures the fields that SynchronizeCallback reads, then closes the dialog with 0.
	 */
	final void onOk()
	 {
		this.pruneEmptyDirectories = this.pruneCheckbox.isSelected();
		// With no checkbox, which happens when there is no checkpoint, this value is true.
		this.storeCheckpoint = this.storeCheckpointCheckbox == null || this.storeCheckpointCheckbox.isSelected();
		// Only visible rows are considered, so selected rows the table does not report as visible
		// are left out.
		List visibleItems = this.table.getVisibleItems();

		for (Object element: visibleItems) {
			SyncItem item;
			if ((item = (SyncItem) element).isSelected()) {
				this.syncItems.add(item);
			}
		}

		this.close(0);
	 }

	public final List getSelectedSyncItems()
	 {
		List selected;
		if ((selected = this.syncItems) == null)
		 {
			throw new IllegalStateException("@NotNull method must not return null");
		 }
		else
		 {
			return selected;
		 }
	 }

	public final boolean isPruneEmptyDirectories()
	 {
		return this.pruneEmptyDirectories;
	 }

	public final boolean isStoreCheckpoint()
	 {
		return this.storeCheckpoint;
	 }

	final void refreshEntries()
	 {
		// Every row is rebuilt from new SyncItems, so check states the user set are lost when the
		// date changes.
		List entries = SynchronizeErrorResult.computeSyncItems(this.items, this.dateChooser.getDate());
		this.table.setItems(entries);
	 }
 }
