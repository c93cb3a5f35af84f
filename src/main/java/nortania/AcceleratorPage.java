package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

/**
 * The key bindings table: every command of the menus (collected by KeyBindingCollector) with its
 * key stroke and, where it differs, its default. A row is edited by typing a key stroke into the
 * accelerator field and pressing Assign; a key stroke that another command already uses brings the
 * conflict prompt (KeyBindingRefresh).
 */
public abstract class AcceleratorPage {
	private final MenuRegistry menuRegistry;
	private final Accelerators scheme;
	private final DialogOwner owner;
	/**
	 * The default key stroke of each command id (null for none).
	 */
	final Map defaultKeyStrokes = new HashMap();
	KeyStrokeField acceleratorField;
	private final List entries = new ArrayList();
	/**
	 * The entries whose key stroke was edited.
	 */
	private final Set changed = new HashSet();
	private ColumnTable table;
	private KeyStrokeModel model;
	private BaseAction assignAction;

	protected AcceleratorPage(@NotNull MenuRegistry menuRegistry, @NotNull Accelerators scheme, @NotNull DialogOwner owner) {
		this.menuRegistry = menuRegistry;
		this.scheme = scheme;
		this.owner = owner;
		for (Iterator i = scheme.getEntries().iterator(); i.hasNext(); ) {
			Accelerators.Entry entry = (Accelerators.Entry) i.next();
			this.defaultKeyStrokes.put(entry.getId(), entry.getKeyStroke());
		}
	}

	/**
	 * Shows a conflict between key strokes, or clears it with null.
	 */
	protected abstract void setConflictMessage(String message);

	@NotNull
	public final Control createControl(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		this.table = new ColumnTable(true, composite);
		this.table.addColumn(new NameLabelProvider(this, "Name"));
		this.table.addColumn(new KeyStrokeLabelProvider(this, "Key"));
		this.table.addColumn(new ConflictLabelProvider(this, "Default"));
		this.table.setSingleSelect();
		this.table.createWithSize(new Point(500, 300));
		this.table.setColumnSettings(new TableSortOrder[] {new TableSortOrder("Name", false)});
		// typing on the table finds a command by its name
		TypeAheadSearch.install(this.table, new KeyBindingViewerProvider(this, false), false);

		this.acceleratorField = new KeyStrokeField(composite);
		this.model = new KeyStrokeModel(this.table, this.acceleratorField);
		this.model.addListener(new com.miratra.app.gui.ChangeListener() {
			public void onChange(Object sender) {
				new RefreshListener2(AcceleratorPage.this, AcceleratorPage.this.model).refresh();
			}
		});
		// a double click (or Enter) on a row takes its key stroke into the field
		final KeyBindingListener select = new KeyBindingListener(this);
		this.table.addAction(new BaseAction() {
			@Override
			protected void perform() {
				select.execute();
				AcceleratorPage.this.acceleratorField.getControl().setFocus();
				// selected, so the keys pressed next replace the row's key stroke
				AcceleratorPage.this.acceleratorField.getControl().selectAll();
			}
		});

		this.assignAction = new BaseAction() {
			@Override
			protected void perform() {
				assign();
			}
		};
		this.assignAction.setName("&Assign");
		BaseAction clearAction = new KeyBindingResetAction(this);
		clearAction.setName("C&lear");
		Button assignButton = ActionWidgets.createButton(this.assignAction, composite);
		Button clearButton = ActionWidgets.createButton(clearAction, composite);

		GridBuilder grid = new GridBuilder(composite);
		grid.addResizeColumn();
		grid.addButtonSpacingColumn();
		grid.addColumn();
		grid.addButtonSpacingColumn();
		grid.addColumn();
		grid.addResizeRow(0);
		grid.addSmallSpacingRow();
		grid.addRow();
		grid.placeControl(this.table.getControl(), 0, 0, 1, 5);
		grid.placeControl(this.acceleratorField.getControl(), 2, 0);
		grid.placeControl(assignButton, 2, 2);
		grid.placeControl(clearButton, 2, 4);
		refreshAssign(this.model);
		return composite;
	}

	/**
	 * Fills the table with the commands of the menus and their key strokes in bindings (the
	 * default where bindings does not hold the command), then reports conflicts.
	 */
	public final void validateKeyStrokes(@NotNull KeyStrokeMapping bindings) {
		this.entries.clear();
		this.changed.clear();
		this.menuRegistry.visitAll(new KeyBindingCollector(this, new LabelFormatter(this.scheme), this.entries, bindings));
		for (Iterator i = this.entries.iterator(); i.hasNext(); ) {
			AcceleratorEntry entry = (AcceleratorEntry) i.next();
			if (!bindings.contains(entry.getActionId())) {
				entry.setKeyStroke((KeyStroke) this.defaultKeyStrokes.get(entry.getActionId()));
			}
		}
		if (this.table != null) {
			this.table.setItems(this.entries);
		}
		showConflicts();
	}

	/**
	 * Writes the key strokes that differ from the defaults (or were set before) into bindings.
	 */
	public final void applyTo(@NotNull KeyStrokeMapping bindings) {
		for (Iterator i = this.entries.iterator(); i.hasNext(); ) {
			AcceleratorEntry entry = (AcceleratorEntry) i.next();
			ActionId id = entry.getActionId();
			if (bindings.contains(id) || !IntCompare.equal(entry.getKeyStroke(), this.defaultKeyStrokes.get(id))) {
				bindings.setKeyStroke(id, entry.getKeyStroke());
			}
		}
	}

	/**
	 * Gives the affected entries the key stroke and marks them as changed.
	 */
	final void replaceKeyStrokes(KeyStroke keyStroke, @NotNull Set affected, @NotNull Set changedEntries) {
		for (Iterator i = affected.iterator(); i.hasNext(); ) {
			AcceleratorEntry entry = (AcceleratorEntry) i.next();
			entry.setKeyStroke(keyStroke);
			changedEntries.add(entry);
		}
		this.table.updateItems(this.entries, java.util.Collections.emptySet(), true, true);
		showConflicts();
	}

	/**
	 * Puts the key stroke of the selected entry into the accelerator field.
	 */
	final void updateAcceleratorField() {
		AcceleratorEntry entry = (AcceleratorEntry) this.table.getSingleSelectedElement();
		this.acceleratorField.setKeyStroke(entry != null ? entry.getKeyStroke() : null);
	}

	/**
	 * Assign is possible for a selected entry whose key stroke differs from the field's.
	 */
	final void refreshAssign(KeyStrokeModel keyStrokeModel) {
		AcceleratorEntry entry = (AcceleratorEntry) keyStrokeModel.getSingle();
		this.assignAction.setAvailable(entry != null && !IntCompare.equal(entry.getKeyStroke(), this.acceleratorField.getKeyStroke()));
	}

	/**
	 * Gives the selected entry the field's key stroke; when other entries use it already, asks
	 * whether to take it from them or to keep both.
	 */
	final void assign() {
		AcceleratorEntry entry = (AcceleratorEntry) this.table.getSingleSelectedElement();
		if (entry == null) {
			return;
		}
		KeyStroke keyStroke = this.acceleratorField.getKeyStroke();
		Set affected = new HashSet();
		affected.add(entry);
		List users = findUsers(keyStroke, entry);
		if (users.isEmpty()) {
			replaceKeyStrokes(keyStroke, affected, this.changed);
			return;
		}
		StringBuilder names = new StringBuilder();
		for (Iterator i = users.iterator(); i.hasNext(); ) {
			names.append('\n').append(((AcceleratorEntry) i.next()).getLabel());
		}
		new ConflictDialog("The accelerator " + KeyStrokeField.KEY_FORMATTER.format(keyStroke) + " is already used by:" + names
				+ "\n\nRemove it from there?", this.owner).open(new KeyBindingRefresh(this, users, this.changed, keyStroke, affected));
	}

	/**
	 * The other entries bound to the key stroke.
	 */
	final List findUsers(KeyStroke keyStroke, AcceleratorEntry except) {
		List users = new ArrayList();
		if (keyStroke == null) {
			return users;
		}
		for (Iterator i = this.entries.iterator(); i.hasNext(); ) {
			AcceleratorEntry other = (AcceleratorEntry) i.next();
			if (other != except && keyStroke.equals(other.getKeyStroke())) {
				users.add(other);
			}
		}
		return users;
	}

	private void showConflicts() {
		Set seen = new HashSet();
		for (Iterator i = this.entries.iterator(); i.hasNext(); ) {
			KeyStroke keyStroke = ((AcceleratorEntry) i.next()).getKeyStroke();
			if (keyStroke != null && !seen.add(keyStroke)) {
				setConflictMessage("The accelerator " + KeyStrokeField.KEY_FORMATTER.format(keyStroke) + " is used by more than one command.");
				return;
			}
		}
		setConflictMessage(null);
	}

	/**
	 * The conflict prompt: Remove (2) takes the key stroke from the other commands, Keep Both (1)
	 * leaves it there too.
	 */
	private static final class ConflictDialog extends MessageDialog {
		ConflictDialog(String message, DialogOwner owner) {
			super(QUESTION, "Customize Accelerators", message, null, owner);
		}

		@Override
		protected Button createButton(ButtonBarBuilder buttonBar, MnemonicAssigner mnemonicAssigner) {
			Button remove = createButtonFor("Remove", ButtonChoiceListener.AFFIRM, ButtonKind.affirmation, buttonBar, mnemonicAssigner);
			createButtonFor("Keep Both", ButtonChoiceListener.DANGEROUS, ButtonKind.other, buttonBar, mnemonicAssigner);
			createButtonFor(DialogStrings.getCancel(), -1, ButtonKind.cancel, buttonBar, mnemonicAssigner);
			return remove;
		}
	}
}
