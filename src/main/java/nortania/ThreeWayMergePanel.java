/*
 * Builds and drives the 3-way merge section of the welcome window. It has a header pane that marks
 * the section active, file fields for the left, right and base/merge files, and a button opening a
 * dialog that fills all three. The four-argument createControl builds the widgets and must run
 * first. runMerge validates the chosen files, closes the welcome window and starts the merge.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ChangeTracker;

/**
 * A panel that embeds the GUI components to select left/right/merged files.
 */
final class ThreeWayMergePanel {

    private static final Logger log = LoggerFactory.getLogger("nortania.three-way-merge");

    private final DialogOwner frame;

    private ComparePane mergeHeader;

    /**
     * Package-visible so MergeFileSelectionDialog can set all three files at once.
     */
    LicenseFileField leftFile;
    LicenseFileField rightFile;
    LicenseFileField mergedFile;

    private FileSelectionDialog fileSelector;

    public ThreeWayMergePanel(@NotNull DialogOwner frame) {
        this.frame = frame;
    }

    public final boolean isMergeActive() {
        return this.mergeHeader.isActive();
    }

    /**
     * Presets the three files and returns the merged field's panel, which the welcome window then
     * uses as its initial control.
     */
    public final Control createControl(File left, File right, File merged) {
        this.leftFile.setFile(left);
        this.rightFile.setFile(right);
        this.mergedFile.setFile(merged);
        this.mergeHeader.refreshView();

        return this.mergedFile.getPanel();
    }

    public final void addListener(@NotNull ChangeListener2 listener) {
        this.mergeHeader.addListener(listener);
    }

    @NotNull
    public final Control createControl(@NotNull ChangeTracker tracker, @NotNull InputGroup viewGroup, @NotNull MnemonicAssigner mnemonics, @NotNull Composite parent) {
        final Composite panel = WidgetFactory.createComposite(parent);
        this.mergeHeader = new ComparePane("3-Way Merge", tracker, panel);

        // One options object, built with the shared input validation, is used by all three fields.
        final FileFieldOptions options = FileFieldOptions.create(null, null, DialogStrings.getInputValidation());
        this.leftFile = LicenseFileField.create("Left File", options, this.frame, panel);
        this.rightFile = LicenseFileField.create("Right File", options, this.frame, panel);
        this.mergedFile = LicenseFileField.create("Base/" + "Merge File", options, this.frame, panel);

        this.fileSelector = new MergeFileSelectionDialog(this, panel.getShell());
        final Button mergeSelectFilesButton = (Button) this.fileSelector.getBrowseAction().createControl(panel);

        // The header buttons, the select-files button and the three fields join the mnemonic
        // group; the welcome window assigns mnemonics once all sections are built.
        this.mergeHeader.registerButtons(mnemonics);
        mnemonics.addButton(mergeSelectFilesButton);
        this.leftFile.addTo(mnemonics);
        this.rightFile.addTo(mnemonics);
        this.mergedFile.addTo(mnemonics);

        // The same columns as the compare panel: indent, labels, gap, fields, gap, buttons.
        viewGroup.add(this.leftFile.getLabel());
        viewGroup.add(this.rightFile.getLabel());
        viewGroup.add(this.mergedFile.getLabel());
        // Columns 0 to 5 are: margin, labels, stretching fields, resize, button spacing and
        // buttons. Rows 0, 2, 4 and 6 hold the header and the three files, with small spacing rows
        // between them.
        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn(com.miratra.app.gui.LayoutMetrics.getDefault().getGroupMargin());
        grid.addFixedColumn();
        grid.addStretchColumn();
        grid.addResizeColumn();
        grid.addButtonSpacingColumn();
        grid.addFixedColumn();
        grid.addRow(0);
        grid.addSmallSpacingRow();
        grid.addRow(0);
        grid.addSmallSpacingRow();
        grid.addRow(0);
        grid.addSmallSpacingRow();
        grid.addRow(0);

        // The header spans columns 0 to 2 of row 0, and the select-files button sits in column 5
        // of the same row.
        grid.placeControl(this.mergeHeader.getControl(), 0, 0, 1, 3, true, true, true, false);
        grid.placeControl(mergeSelectFilesButton, 0, 5, 1, 1, true, false, true, true);

        // Each label group starts in column 1 of its row, and its browse control goes to column 5,
        // e.g. the left file on row 2.
        grid.addGroup(this.leftFile.getLabelControl(), 2, 1);
        grid.placeControl(this.leftFile.getBrowseControl(), 2, 5);
        grid.addGroup(this.rightFile.getLabelControl(), 4, 1);
        grid.placeControl(this.rightFile.getBrowseControl(), 4, 5);
        grid.addGroup(this.mergedFile.getLabelControl(), 6, 1);
        grid.placeControl(this.mergedFile.getBrowseControl(), 6, 5);

        return panel;
    }

    public final void setFileSelection(History history) {
        this.fileSelector.setSelection(history, false);
    }

    /**
     * All three fields and the selection dialog follow the header's active state; the welcome
     * window calls this on each change.
     */
    public final void updateEnabledState() {
        final boolean enabled;
        this.leftFile.setEnabled((enabled = this.mergeHeader.isActive()));
        this.rightFile.setEnabled(enabled);
        this.mergedFile.setEnabled(enabled);
        this.fileSelector.setEnabled(enabled);
    }

    /**
     * A null file skips every check. The existence check rejects only a chosen path that is not a
     * regular file, and the sameness checks run only when all three are set. E.g. if left and
     * right name one file, the error goes to the right field; if the merged file equals either, it
     * goes to the merged field.
     */
    public final void runMerge(@NotNull WelcomeWindow window, @NotNull AppController controller) throws SyncException {
        final File leftInputFile = this.leftFile.getFile();
        final File rightInputFile = this.rightFile.getFile();
        final File mergedInputFile = this.mergedFile.getFile();

        if (leftInputFile != null && !leftInputFile.isFile()) {
            throw new SyncException(this.leftFile.getLabelControl(), "Please select the left file.");
        }
        if (rightInputFile != null && !rightInputFile.isFile()) {
            throw new SyncException(this.rightFile.getLabelControl(), "Please select the right file.");
        }
        if (mergedInputFile != null && !mergedInputFile.isFile()) {
            throw new SyncException(this.mergedFile.getLabelControl(), "Please select the common/merged file.");
        }

        if (leftInputFile != null && rightInputFile != null && mergedInputFile != null) {
            if (ByteArrayInputSource.isSameFile(leftInputFile, rightInputFile, log)) {
                throw new SyncException(this.rightFile.getLabelControl(), "Please select different files.");
            }
            if (ByteArrayInputSource.isSameFile(rightInputFile, mergedInputFile, log) || ByteArrayInputSource.isSameFile(leftInputFile, mergedInputFile, log)) {
                throw new SyncException(this.mergedFile.getLabelControl(), "Please select different files.");
            }
        }

        // markDone closes the window first so closing does not end the program. All three inputs
        // share the same default parameters, and the current profile is cleared afterwards.
        window.markDone();
        final CompareParams options = CompareParams.defaults();
        controller.mergeFiles(leftInputFile, options, rightInputFile, options, mergedInputFile, options);

        final ProfileSource profileSource = controller.getConfig().getProfileSource();
        profileSource.setProfile((Profile) null);
    }

    public final void focusMerge() {
        if (!GuiChecks.isReady(this.mergeHeader)) {
            return;
        }
        this.leftFile.focus();
    }
}
