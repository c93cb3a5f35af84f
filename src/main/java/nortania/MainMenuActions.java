package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.MainWindow;

public abstract class MainMenuActions {

    /**
     * Each id is created once in the static initializer below from a fixed string key. Subclasses
     * share these ids.
     */
    public static final CommandId helpAboutAction;
    public static final CommandId exitAction;
    public static final CommandId newFileCompareAction;
    public static final CommandId newFileMergeAction;
    public static final CommandId newDirectoryCompareAction;
    public static final CommandId editPreferencesAction;
    public static final CommandId helpRegisterAction;
    public static final CommandId checkNewVersionAction;
    public static final CommandId checkLatestBuildAction;

    protected final Accelerators accelerators;
    protected final MenuRegistry menuBar;

    @NotNull
    public final Accelerators getAccelerators() {
        return this.accelerators;
    }

    @NotNull
    public final MenuRegistry getMenuBar() {
        return this.menuBar;
    }

    /**
     * Builds a fresh handler registry on every call and lets the optional customizer fill it. The
     * command is then added to the menu bar with that registry.
     */
    public final void runAction(@NotNull Command actionId, @Nullable CommandCustomizer customizer, @NotNull Shell shell) {
        final CommandHandlerRegistry actions = new CommandHandlerRegistry();
        if (customizer != null) {
            customizer.customize(actions);
        }
        this.menuBar.addToMenuBar(actionId, actions, shell);
    }

    public final void runAction(@NotNull Command menu, @NotNull MenuProvider menuProvider) {
        this.menuBar.addToMenu(menu, null, menuProvider);
    }

    /**
     * All three "New" items get an ellipsis in their titles.
     */
    protected final void addFileMenuItems(@NotNull MenuGroup menu) {
        addMenuItem(menu, newFileCompareAction, DialogStrings.withEllipsis("New File Comparison"), "Opens a new window for file comparison.");
        addMenuItem(menu, newFileMergeAction, DialogStrings.withEllipsis("New 3-Way Merge"), "Opens a new 3-Way Merge window.");
        addMenuItem(menu, newDirectoryCompareAction, DialogStrings.withEllipsis("New Directory Comparison"), "Opens a new window for directory comparison.");
    }

    /**
     * Always adds the window-level file accelerators. The Exit entry and its accelerator are added
     * only outside standalone mode.
     */
    protected final void addExitMenuItem(@NotNull MenuGroup menu) {
        MainWindow.addFileAccelerators(menu, this.accelerators);

        if (!Platform2.isStandalone()) {
            addMenuItem(menu, exitAction, "Exit", "Exit NortaNia.").setAccelerator(88, 65536);
        }
    }

    /**
     * Adds the customize-accelerators item in every mode. Preferences is added only outside
     * standalone mode.
     */
    protected final void addWindowMenuItems(@NotNull MenuGroup windowMenu) {
        CustomizeAcceleratorsAction.addMenuItem(windowMenu, this.accelerators);

        if (!Platform2.isStandalone()) {
            addMenuItem(windowMenu, editPreferencesAction, DialogStrings.withEllipsis("Preferences"), "Configure application settings.");
        }
    }

    /**
     * Window and view accelerators come first, then a separator, then the "windows" id at the end
     * of the menu.
     */
    protected final MenuGroup createWindowMenu() {
        final MenuGroup windowMenu;
        MainWindow.addWindowAccelerators(windowMenu = new MenuGroup("Window"), this.accelerators);
        MainWindow.addViewAccelerators(windowMenu, this.accelerators);
        windowMenu.addSeparator();
        windowMenu.addId("windows");
        return windowMenu;
    }

    /**
     * Register and both update checks are always present. The About entry and its separator are
     * added only outside standalone mode.
     */
    protected final MenuGroup createHelpMenu() {
        final MenuGroup helpMenu;
        addMenuItem(helpMenu = new MenuGroup("Help"), helpRegisterAction, DialogStrings.withEllipsis("Register"), "Enter registration data.");
        helpMenu.addSeparator();
        addMenuItem(helpMenu, checkNewVersionAction, "Check for New Version", "Check whether a new program version is available.");
        addMenuItem(helpMenu, checkLatestBuildAction, DialogStrings.withEllipsis("Check for Latest Build"), "Check whether a new build for debug purposes is available.");
        if (!Platform2.isStandalone()) {
            helpMenu.addSeparator();
            addMenuItem(helpMenu, helpAboutAction, "About NortaNia", "Shows information about NortaNia.");
        }
        return helpMenu;
    }

    @NotNull
    protected final MenuEntry addMenuItem(@NotNull MenuGroup group, @NotNull CommandId actionId, @NotNull String title, @NotNull String description) {
        group.addId(actionId);
        final MenuEntry registeredEntry = this.accelerators.register(actionId, title, description);
        return registeredEntry;
    }

    static {
        helpAboutAction = CommandId.of("help-about");
        exitAction = CommandId.of("exit");
        newFileCompareAction = CommandId.of("new-file-compare");
        newFileMergeAction = CommandId.of("new-file-merge");
        newDirectoryCompareAction = CommandId.of("new-directory-compare");
        editPreferencesAction = CommandId.of("edit-preferences");
        helpRegisterAction = CommandId.of("help-register");
        checkNewVersionAction = CommandId.of("check-for-new-version");
        checkLatestBuildAction = CommandId.of("check-for-latest-build");
    }

    {
        // The instance initializer gives each subclass instance its own accelerators and menu
        // registry.
        accelerators = new Accelerators();
        menuBar = new MenuRegistry();
    }
}
