/*
 * Builds the first application window, offering three sections: comparing files or directories, a
 * 3-way merge, or opening a saved profile. The constructor creates the Start and Exit actions,
 * builds the shell, and registers itself as change listener of the three panels. It then presets
 * them from the history and any given paths, and sizes and centers the shell. Each change
 * refreshes enabled state and moves focus into the active section. Closing the window ends the
 * program unless markDone ran first or the platform is standalone.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.io.File;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ChangeTracker;
import com.miratra.app.gui.Gui;
import com.miratra.app.gui.Insets;
import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.MainWindow;
import com.miratra.app.gui.SwtUtils;

/**
 * The initial application window.
 */
public final class WelcomeWindow extends MainWindow implements ChangeListener2 {

    /**
     * Dialog owner obtained for this window and passed to every panel and to StartAction's error
     * display.
     */
    final DialogOwner context = Gui.getOwner().getOwner(this);

    final AppController controller;

    private final BaseAction startAction;
    private final BaseAction exitAction;

    /**
     * Package-visible because StartAction reads them; assigned in createContents.
     */
    ComparePanel comparePanel;
    ThreeWayMergePanel mergePanel;
    ProfileOpenPanel profilePanel;

    /**
     * True unless standalone; while set, closing the window shuts down the application, and
     * markDone clears it.
     */
    private boolean exitOnClose = !Platform2.isStandalone();
    /**
     * The control chosen in the constructor as the focus starting point, used again on dispose.
     */
    private Control currentControl;

    /**
     * Creates the window, optionally preset with the files/directories to compare or merge.
     *
     * @param leftPath  The path to the left file/directory.
     * @param rightPath The path to the right file/directory.
     * @param mergePath The path to the merged file, if running in 3-way mode.
     * @param controller The main application.
     */
    public WelcomeWindow(@Nullable File leftPath, @Nullable File rightPath, @Nullable File mergePath, @NotNull AppController controller) {
        super(controller.getShell().getDisplay());
        this.controller = controller;

        setTitle("Welcome to NortaNia");

        // In standalone mode, the window gets its own File menu bar, wired to the file-compare key
        // mapping and the window command handler.
        if (Platform2.isStandalone()) {
            final Accelerators accelerators = new Accelerators();
            final MenuGroup fileMenu = new MenuGroup("File");
            addFileAccelerators(fileMenu, accelerators);

            final KeyStrokeMapping mapping = this.controller.getConfig().getAccelerators().getFileCompareAccelerators();
            final ViewHandle viewHandle = new ViewHandle(accelerators, this.controller.getRegistry(), mapping);
            viewHandle.addItem(windowCommand, this.getWindowCommandHandler());
            viewHandle.register();

            final MenuRegistry menuRegistry = new MenuRegistry();
            menuRegistry.addGroup(fileMenu);

            menuRegistry.addToMenuBar(viewHandle.getItems(), null, getShell());
        }

        // The actions must exist before createShell, because createContents, which assigns the
        // panels used below, puts them on buttons and the profile table.
        startAction = new StartAction(this);
        startAction.setName("Start");

        exitAction = new ExitAction(this, controller);
        exitAction.setName("Exit");

        createShell();
        comparePanel.addChangeListener(this);
        mergePanel.addListener(this);
        profilePanel.addListener(this);

        final History history = controller.getConfig().getHistory();
        this.comparePanel.setFilter(history);
        this.mergePanel.setFileSelection(history);

        final boolean profileSelected;
        profileSelected = this.profilePanel.refreshProfiles();

        // Paths pick the initial section. All three preset the merge panel; a left path without
        // both others goes to the compare panel, e.g. left and right only opens as a comparison.
        if (leftPath != null) {
            if (rightPath != null && mergePath != null) {
                currentControl = this.mergePanel.createControl(leftPath, rightPath, mergePath);
            } else {
                currentControl = this.comparePanel.setLeftPath(leftPath, controller.getShell().getDisplay());
            }
        }
        // Without paths, the profile table is chosen when refreshProfiles found a selected
        // profile; otherwise the compare panel is.
        if (currentControl == null) {
            if (profileSelected) {
                currentControl = this.profilePanel.getProfileControl();
            } else {
                currentControl = this.comparePanel.getControl();
            }
        }
        refreshPanels();

        // The preferred size becomes the minimum. The saved "welcome" bounds are restored over
        // defaults computed from that size, then the shell is centered.
        final Shell shell = getShell();
        final Point preferredSize = LayoutUtils.requirePreferredSize(shell);
        shell.setMinimumSize(preferredSize);

        final Rectangle defaultBounds = computeBounds(preferredSize, this);
        restoreBounds(controller.getConfig().getLayout().getBoundsMap().get("welcome"), defaultBounds);

        SwtUtils.centerShell(shell);
    }

    /**
     * Enabled state is refreshed first, then sections are checked in StartAction's order. If
     * comparing, the compare panel refreshes when changed; if merging, the merge panel focuses its
     * left file; otherwise the profile table gets focus.
     */
    public final void onChange(@NotNull ChangeEvent event) {
        refreshPanels();
        if (comparePanel.isComparing()) {
            comparePanel.refreshIfChanged();
        } else if (mergePanel.isMergeActive()) {
            mergePanel.focusMerge();
        } else {
            this.profilePanel.focusProfiles();
        }
    }

    @Override
    protected final void disposeWindow() {
        super.disposeWindow();
        if (this.currentControl != null) {
            SwtUtils.ensureFocusWithin(this.currentControl);
        }
    }

    @Override
    protected final void createContents(@NotNull Shell shell) {
        shell.setLayout(new FillLayout());
        final Composite panel = WidgetFactory.createComposite(shell);

        this.comparePanel = new ComparePanel(this.context);
        this.mergePanel = new ThreeWayMergePanel(this.context);
        this.profilePanel = new ProfileOpenPanel(this.controller.getConfig().getProfileSource(), this.context);

        final ButtonBarBuilder welcomeButtons;
        final Button startButton = (welcomeButtons = new ButtonBarBuilder(panel)).addButton(this.startAction, ButtonKind.affirmation);
        final Button exitButton = Platform2.isStandalone() ? null : welcomeButtons.addButton(this.exitAction, ButtonKind.cancel);
        final Button helpButton = Platform2.isStandalone() ? null : welcomeButtons.addButton(ComparisonActions.create(controller, this.context), ButtonKind.other);
        final FileSystemAccess fileSystem;
        final Button fsButton = (fileSystem = this.controller.getFileSystem()).getOptions().isEnabled() ? welcomeButtons.addButton(ProjectActions.create(this.controller.getSessionManager(), this.context), ButtonKind.other) : null;

        shell.setDefaultButton(startButton);
        final MnemonicAssigner mnemonics = MnemonicAssigner.newGroup();
        final InputGroup viewGroup = new InputGroup();

        final Control hintControl = new LabeledControl("What do you want to do?", "Select the files or directories to compare, the files to merge or the profile (saved directory compare) to open.", SplashScreen.getSymbol48Image()).createControl(panel);
        // One ChangeTracker is shared by all three sections, and one InputGroup by the compare and
        // merge sections.
        final ChangeTracker tracker = new ChangeTracker();
        final Control folderControl = this.comparePanel.createControl(tracker, viewGroup, mnemonics, panel);
        final Control mergeControl = this.mergePanel.createControl(tracker, viewGroup, mnemonics, panel);
        final Control profileControl = this.profilePanel.createControl(tracker, this.startAction, panel);
        this.profilePanel.bindButtons(mnemonics);

        mnemonics.addButton(startButton);
        if (exitButton != null) {
            mnemonics.addButton(exitButton);
        }
        if (helpButton != null) {
            mnemonics.addButton(helpButton);
        }
        if (fsButton != null) {
            mnemonics.addButton(fsButton);
        }

        // Runs once, after every section's buttons and fields have been added to the group.
        mnemonics.assignMnemonics();

        final Insets insets;
        insets = LayoutMetrics.getDefault().getDialogInsets();

        // The columns are the left inset, a resizing column and the right inset. Rows 0, 2, 4 and
        // 6 hold the hint, compare, merge and profile sections, with group margins between them.
        // Row 8 holds the button bar, and the last row is the bottom inset.
        final GridBuilder grid;
        (grid = new GridBuilder(panel)).addFixedColumn(insets.left);
        grid.addResizeColumn();
        grid.addFixedColumn(insets.right);

        grid.addRow(0);
        grid.addGroupMarginRow();
        grid.addRow(0);
        grid.addGroupMarginRow();
        grid.addRow(0);
        grid.addGroupMarginRow();

        grid.addRow();
        grid.addGroupMarginRow();
        grid.addRow(0);
        grid.addRow(insets.bottom);

        grid.placeControl(hintControl, 0, 0, 1, 3);
        grid.placeControl(folderControl, 2, 1);
        grid.placeControl(mergeControl, 4, 1);
        grid.placeControl(profileControl, 6, 1);
        grid.placeControl(welcomeButtons.buildPrimaryLayout(), 8, 1);
    }

    @Override
    protected final void onShellClosed() {
        super.onShellClosed();
        // Ends the program as Exit does if the window is closed while exitOnClose is still set:
        // each window with unsaved changes is asked first.
        if (exitOnClose) {
            // The flag is cleared before shutdown, so a second close during shutdown does not shut
            // down again.
            exitOnClose = false;
            controller.getShell().shutdown();
        }
    }

    /**
     * Used when a section starts work: it clears exitOnClose first, so the close that follows does
     * not end the program.
     */
    public final void markDone() {
        this.exitOnClose = false;
        close();
    }

    private void refreshPanels() {
        this.comparePanel.refreshSelection();
        this.mergePanel.updateEnabledState();
    }
}
