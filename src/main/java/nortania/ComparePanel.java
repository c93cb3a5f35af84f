/*
 * Builds the SWT panel for comparing two paths. The panel holds a Compare choice, a
 * Files/Directories choice, left and right path fields with browse buttons, and a button taken
 * from a PathSelectionDialog's panel. createControl assigns every pane and the dialog, so it must
 * run before any other method except the constructor. Path changes flow from the path fields into
 * onChange, which picks Files or Directories from what the path is on disk. Choice changes flow
 * through ModeChangeListener back into the fields' directory mode. startCompare reads both paths,
 * validates them for the active choice and hands them to AppController.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.io.File;

import com.miratra.app.gui.ChangeTracker;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ComparePanel implements ChangeListener2 {
    private static final Logger LOG = LoggerFactory.getLogger("nortania.ui");

    /**
     * Passed to each FolderCompareDialog and to compareFolders; the panel uses it for nothing
     * else.
     */
    private final DialogOwner options;

    private ComparePane comparePane;
    /**
     * Package-visible, like the next three fields, so ModeChangeListener and PathSelectionDialog
     * can reach them. All four stay null until createControl runs.
     */
    ComparePane filesPane;
    ComparePane directoriesPane;
    FolderCompareDialog leftPane;
    FolderCompareDialog rightPane;
    private FolderDialog folderDialog;


    public ComparePanel(@NotNull DialogOwner options) {
        this.options = options;
    }

    /**
     * Runs whenever the left or right path changes. The left path wins when it is set, and the
     * right path is consulted only when the left one is null. Example: left null and right an
     * existing directory, so Directories becomes active. A left path that exists as neither file
     * nor directory changes nothing, and the right path is not looked at.
     */
    @Override
    public final void onChange(@NotNull ChangeEvent event) {
        File leftPath;
        File rightPath;

        if ((leftPath = leftPane.getPath()) != null) {
            updateRootFile(leftPath);
        } else {
            if ((rightPath = rightPane.getPath()) != null) {
                updateRootFile(rightPath);
            }
        }
    }

    public final boolean isComparing() {
        return this.comparePane.isActive();
    }

    /**
     * Puts the given file in the left field and, if the clipboard holds a usable path, puts that
     * path in the right field. It then makes Compare the active choice and returns the right
     * field's control.
     */
    public final Control setLeftPath(File rootFile, Display display) {
        leftPane.setPath(rootFile);
        // The parameter is reused to hold the clipboard path. A relative or nonexistent clipboard
        // path is ignored, and the right field keeps its value.
        if ((rootFile = readClipboardFile(display)) != null && rootFile.isAbsolute() && rootFile.exists()) {
            rightPane.setPath(rootFile);
        }

        comparePane.activate();
        return this.rightPane.getControl();
    }

    /**
     * The listener is registered on the Compare choice, so it hears changes to that choice and not
     * to the path fields.
     */
    public final void addChangeListener(@NotNull ChangeListener2 listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.comparePane.addChangeListener(listener);
        }
    }

    /**
     * Files and Directories share pathGroup, a ChangeTracker separate from the caller's modeGroup
     * that the Compare choice joins. Both path fields report to this panel's onChange. The Files
     * and Directories choices report to a ModeChangeListener. The compare button is whatever the
     * dialog's panel creates, cast to Button.
     */
    @NotNull
    public final Control createControl(@NotNull ChangeTracker modeGroup, @NotNull InputGroup header, @NotNull MnemonicAssigner mnemonics, @NotNull Composite parent) {

        Composite wrappedPane = WidgetFactory.createComposite(parent);

        this.comparePane = new ComparePane("Compare", modeGroup, wrappedPane);
        Composite pathComposite = WidgetFactory.createComposite(wrappedPane);
        ChangeTracker pathGroup = new ChangeTracker();
        this.filesPane = new ComparePane("Files", pathGroup, pathComposite);
        this.directoriesPane = new ComparePane("Directories", pathGroup, pathComposite);
        // One row of three columns: Files sits at column 0 and Directories at column 2, with the
        // stretch column between them pushing them apart.
        GridBuilder pathGrid = new GridBuilder(pathComposite);
        pathGrid.addRow(0);
        pathGrid.addColumn();
        pathGrid.addStretchColumn();
        pathGrid.addColumn();

        pathGrid.placeControl(this.filesPane.getControl(), 0, 0);
        pathGrid.placeControl(this.directoriesPane.getControl(), 0, 2);
        this.leftPane = FolderCompareDialog.create("Left", this.options, wrappedPane);
        this.leftPane.addChangeListener(this);
        this.rightPane = FolderCompareDialog.create("Right", this.options, wrappedPane);
        this.rightPane.addChangeListener(this);
        this.folderDialog = new PathSelectionDialog(this, true, true, wrappedPane.getShell());
        ModeChangeListener modeListener = new ModeChangeListener(this);
        this.filesPane.addChangeListener(modeListener);
        this.directoriesPane.addChangeListener(modeListener);
        Button compareButton = (Button)this.folderDialog.createPanel().createControl(wrappedPane);
        this.comparePane.addMnemonics(mnemonics);
        this.filesPane.addMnemonics(mnemonics);
        this.directoriesPane.addMnemonics(mnemonics);
        mnemonics.addButton(compareButton);
        this.leftPane.addMnemonics(mnemonics);
        this.rightPane.addMnemonics(mnemonics);
        // Columns: indent, labels (as wide as the other panels' labels), gap, fields, gap,
        // buttons. Rows: the choice, the left path, the right path.
        header.add(this.leftPane.getLabel().getLabel());
        header.add(this.rightPane.getLabel().getLabel());
        GridBuilder grid = new GridBuilder(wrappedPane);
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

        // Row 0 holds the Compare choice across columns 0 to 2, the Files/Directories pair in
        // column 3 and the button in column 5. Rows 2 and 4 hold the left and right label groups
        // from column 1, with their browse buttons in column 5. Rows 1 and 3 are spacing.
        grid.placeControl(this.comparePane.getControl(), 0, 0, 1, 3, false, true, false, false);
        grid.placeControl(pathComposite, 0, 3, 1, 1, false, true, false, false);
        grid.placeControl(compareButton, 0, 5, 1, 1, true, false, true, true);
        grid.addGroup(this.leftPane.getLabel(), 2, 1);
        grid.placeControl(this.leftPane.getBrowseButton(), 2, 5);
        grid.addGroup(this.rightPane.getLabel(), 4, 1);
        grid.placeControl(this.rightPane.getBrowseButton(), 4, 5);
        if (wrappedPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return wrappedPane;
        }
    }

    /**
     * Forwards the history to the dialog with false as the second argument. It needs createControl
     * to have run first, since the dialog is created there.
     */
    public final void setFilter(@NotNull History history) {
        if (history == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.folderDialog.setHistory(history, false);
        }
    }

    /**
     * Files, Directories, both path fields and the dialog are enabled exactly when Compare is the
     * active choice.
     */
    public final void refreshSelection() {
        boolean enabled;
        ComparePane.setPanesEnabled(enabled = this.comparePane.isActive(), this.filesPane, this.directoriesPane);
        this.leftPane.setEnabled(enabled);
        this.rightPane.setEnabled(enabled);
        this.folderDialog.setEnabled(enabled);
    }

    /**
     * In Directories mode both paths must be existing, distinct directories, and the work goes to
     * syncFiles. In Files mode either path may be null: a path is checked for being a file only
     * when it is set, and sameness is checked only when both are set. Example: left null and right
     * an existing file passes, and compareFolders gets a null left path. Each failure throws
     * SyncException naming the label of the field to correct.
     */
    public final void startCompare(@NotNull WelcomeWindow welcome, @NotNull AppController controller) throws SyncException {
        if (welcome == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (controller == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            File leftFile;
            File rightFile;
            if (this.directoriesPane.isActive()) {
                leftFile = this.leftPane.getPath();
                if (leftFile != null && leftFile.isDirectory()) {
                    rightFile = this.rightPane.getPath();
                    if (rightFile == null || !rightFile.isDirectory()) {
                        throw new SyncException(this.rightPane.getLabel(), "Please select an existing right directory.");
                    } else if (ByteArrayInputSource.isSameFile(leftFile, rightFile, LOG)) {
                        throw new SyncException(this.rightPane.getLabel(), "The specified directories are equal.", "Please select different directories.");
                    } else {
                        // The welcome window is marked done only after every check has passed, so
                        // rejected input leaves it unmarked.
                        welcome.markDone();
                        controller.syncFiles(leftFile, rightFile);
                        controller.getConfig().getProfileSource().setProfile(null);
                    }
                } else {
                    throw new SyncException(this.leftPane.getLabel(), "Please select an existing left directory.");
                }
            } else {
                leftFile = this.leftPane.getPath();
                rightFile = this.rightPane.getPath();
                if (leftFile != null && !leftFile.isFile()) {
                    throw new SyncException(this.leftPane.getLabel(), "Please select an existing left file.");
                } else if (rightFile != null && !rightFile.isFile()) {
                    throw new SyncException(this.rightPane.getLabel(), "Please select an existing right file.");
                } else if (leftFile != null && rightFile != null && ByteArrayInputSource.isSameFile(leftFile, rightFile, LOG)) {
                    throw new SyncException(this.rightPane.getLabel(), "The specified files are equal.", "Please select different files.");
                } else {
                    // One defaults instance serves as the parameters for both sides.
                    CompareParams filter = CompareParams.defaults();
                    controller.compareFolders(leftFile, filter, rightFile, filter, this.options, new FolderRefreshTask(this, welcome, controller));
                }
            }
        }
    }

    /**
     * Makes Compare the active choice and returns the left field's control to the caller.
     */
    public final Control getControl() {
        this.comparePane.activate();
        return this.leftPane.getControl();
    }

    /**
     * The left field is refreshed only when ChangeDetector reports a change on the Compare choice.
     */
    public final void refreshIfChanged() {
        if (ChangeDetector.isChanged(this.comparePane)) {
            this.leftPane.refresh();
        }
    }

    /**
     * A null path, or one that exists as neither file nor directory, leaves the current choice as
     * it is.
     */
    private void updateRootFile(@Nullable File file) {
        if (file != null) {
            if (file.isFile()) {
                this.filesPane.activate();
            } else {
                if (file.isDirectory()) {
                    this.directoriesPane.activate();
                }

            }
        }
    }

    /**
     * Tries clipboard text first and turns any string into a File without checking it; the caller
     * filters for absolute, existing paths. A file list counts only when it holds exactly one
     * entry. The clipboard is disposed in every case, including the early returns.
     */
    @Nullable
    private static File readClipboardFile(Display display) {
        Clipboard clipboard = new Clipboard(display);

        try {
            Object userPath;
            if ((userPath = clipboard.getContents(TextTransfer.getInstance())) instanceof String) {
                return new File((String)userPath);
            }

            // a single file copied in the file manager
            if ((userPath = clipboard.getContents(FileTransfer.getInstance())) instanceof String[]) {
                String[] pathArgs = (String[])userPath;
                if (pathArgs.length == 1) {
                    return new File(pathArgs[0]);
                }
            }
        } finally {
            clipboard.dispose();
        }

        return null;
    }
}
