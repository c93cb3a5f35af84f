/*
 * Base for building the application's menus and keyboard accelerators. Subclasses call the add and
 * create helpers to fill menu groups. Each item goes through addMenuItem, which puts its action id
 * into a group and registers its title and description in the shared Accelerators. The exit,
 * preferences and about items are left out when the platform is standalone. The runAction methods
 * then hand a menu source to the MenuRegistry, either for the menu bar with a freshly customized
 * handler registry or for a single menu.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.MainWindow;

public abstract class MainMenuActions {

    /**
     * Fixed action ids for the standard menu items, created once in the static initializer below.
     */
    public static final ActionId helpAboutAction;
    public static final ActionId exitAction;
    public static final ActionId newFileCompareAction;
    public static final ActionId newFileMergeAction;
    public static final ActionId newDirectoryCompareAction;
    public static final ActionId editPreferencesAction;
    public static final ActionId helpRegisterAction;
    public static final ActionId checkNewVersionAction;
    public static final ActionId checkLatestBuildAction;

    /**
     * Created per instance in the instance initializer; every item added through addMenuItem is
     * registered here.
     */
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
     * Each call starts from an empty CommandHandlerRegistry, so handlers come only from the
     * customizer; with a null customizer the menu bar gets an empty registry.
     */
    public final void runAction(@NotNull ActionSource actionId, @Nullable CommandCustomizer customizer, @NotNull Shell shell) {
        final CommandHandlerRegistry actions = new CommandHandlerRegistry();
        if (customizer != null) {
            customizer.customize(actions);
        }
        this.menuBar.addToMenuBar(actionId, actions, shell);
    }

    public final void runAction(@NotNull ActionSource menu, @NotNull MenuProvider menuProvider) {
        this.menuBar.addToMenu(menu, null, menuProvider);
    }

    protected final void addFileMenuItems(@NotNull MenuGroup menu) {
        addMenuItem(menu, newFileCompareAction, DialogStrings.withEllipsis("New File Comparison"), "Opens a new window for file comparison.");
        addMenuItem(menu, newFileMergeAction, DialogStrings.withEllipsis("New 3-Way Merge"), "Opens a new 3-Way Merge window.");
        addMenuItem(menu, newDirectoryCompareAction, DialogStrings.withEllipsis("New Directory Comparison"), "Opens a new window for directory comparison.");
    }

    /**
     * File accelerators are always added. The Exit item is added only when not standalone, with
     * key code 88 plus the Alt modifier as its accelerator.
     */
    protected final void addExitMenuItem(@NotNull MenuGroup menu) {
        MainWindow.addFileAccelerators(menu, this.accelerators);

        if (!Platform2.isStandalone()) {
            addMenuItem(menu, exitAction, "Exit", "Exit NortaNia.").setAccelerator(88, SWT.ALT);
        }
    }

    protected final void addWindowMenuItems(@NotNull MenuGroup windowMenu) {
        CustomizeAcceleratorsAction.addMenuItem(windowMenu, this.accelerators);

        if (!Platform2.isStandalone()) {
            addMenuItem(windowMenu, editPreferencesAction, DialogStrings.withEllipsis("Preferences"), "Configure application settings.");
        }
    }

    /**
     * Order matters: window accelerators, then view accelerators, then a separator and the
     * "windows" id at the end of the group.
     */
    protected final MenuGroup createWindowMenu() {
        final MenuGroup windowMenu;
        MainWindow.addWindowAccelerators(windowMenu = new MenuGroup("Window"), this.accelerators);
        MainWindow.addViewAccelerators(windowMenu, this.accelerators);
        windowMenu.addSeparator();
        windowMenu.addId("windows");
        return windowMenu;
    }

    protected final MenuGroup createHelpMenu() {
        final MenuGroup helpMenu;
        addMenuItem(helpMenu = new MenuGroup("Help"), helpRegisterAction, DialogStrings.withEllipsis("Register"), "Enter registration data.");
        helpMenu.addSeparator();
        addMenuItem(helpMenu, checkNewVersionAction, "Check for New Version", "Check whether a new program version is available.");
        addMenuItem(helpMenu, checkLatestBuildAction, DialogStrings.withEllipsis("Check for Latest Build"), "Check whether a new build for debug purposes is available.");
        // The separator is added only together with the About item, so in standalone mode the menu
        // ends without a trailing separator.
        if (!Platform2.isStandalone()) {
            helpMenu.addSeparator();
            addMenuItem(helpMenu, helpAboutAction, "About NortaNia", "Shows information about NortaNia.");
        }
        return helpMenu;
    }

    /**
     * Returns the registered accelerator entry so callers can chain more setup, as the Exit item
     * does with setAccelerator.
     */
    @NotNull
    protected final Accelerators.Entry addMenuItem(@NotNull MenuGroup group, @NotNull ActionId actionId, @NotNull String title, @NotNull String description) {
        group.addAction(actionId);
        return this.accelerators.register(actionId, title, description);
    }

    static {
        helpAboutAction = ActionId.of("help-about");
        exitAction = ActionId.of("exit");
        newFileCompareAction = ActionId.of("new-file-compare");
        newFileMergeAction = ActionId.of("new-file-merge");
        newDirectoryCompareAction = ActionId.of("new-directory-compare");
        editPreferencesAction = ActionId.of("edit-preferences");
        helpRegisterAction = ActionId.of("help-register");
        checkNewVersionAction = ActionId.of("check-for-new-version");
        checkLatestBuildAction = ActionId.of("check-for-latest-build");
    }

    {
        accelerators = new Accelerators();
        menuBar = new MenuRegistry();
    }
}
