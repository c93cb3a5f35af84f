/*
 * Popup window built on JFace Window that builds an optional title row with a menu button, an
 * inner content composite and an optional dimmed info line, and closes itself when focus moves
 * away. Activate and Deactivate listeners on the shell and, for on-top popups, its parent share
 * the package-visible boundsChanged and locationChanged flags with the listener and action
 * classes. open() clears both flags, a first event arms them, and a later event queues close()
 * through CloseRunnable. The move and resize actions hold boundsChanged false while tracking. The
 * colors and fonts made here are freed by ShellDisposeListener, and close() drops widget
 * references so a later open() rebuilds the shell.
 */
package nortania;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SmartPopupDialog extends org.eclipse.jface.window.Window {
    // the given settings are not used; the popup always gets the default style and settings
    public SmartPopupDialog(Shell parent, int shellStyle, boolean takeFocus, boolean persistSize, boolean persistLocation,
            boolean showDialogMenu, boolean showPersistActions, String titleText, String infoText) {
        this(parent, SWT.NO_FOCUS | SWT.ON_TOP, false, false, false, false, false, null, null, true);
    }

    /**
     * Stores the settings that createContents, openSystemMenu and open read later.
     */
    private SmartPopupDialog(Shell parent, int shellStyle, boolean takeFocus, boolean persistSize, boolean persistLocation, boolean showDialogMenu,
            boolean showPersistActions, String titleText, String infoText, boolean fromDialogMenu) {
        super(parent);
        this.takeFocusOnOpen = takeFocus;
        this.showDialogMenu = showDialogMenu;
        this.showPersistActions = showPersistActions;
        this.titleText = titleText;
        this.infoText = infoText;

        // a shell without trim drops the trim style bits
        if ((shellStyle & SWT.NO_TRIM) != 0) {
            // Example: NO_TRIM | RESIZE | ON_TOP becomes ON_TOP, because RESIZE is one of the
            // SHELL_TRIM bits cleared with NO_TRIM.
            shellStyle &= ~(SWT.NO_TRIM | SWT.SHELL_TRIM);
        }
        setShellStyle(shellStyle);

        setBlockOnOpen(false);

        this.separatePersistLabels = true;
        this.persistSize = persistSize;
        this.persistLocation = persistLocation;
        // Starts with no menu or widget references; createContents and openSystemMenu fill them
        // in.
        resetControls();
    }

    protected void configureShell(Shell newShell) {
        // Override the shell's layout to a plain one so no extraneous margins are specified.
        GridLayoutFactory.fillDefaults().margins(0, 0).spacing(5, 5).applyTo(newShell);

        // A Deactivate of the popup closes it once boundsChanged is set. An Activate sets
        // boundsChanged and, except on Mac, locationChanged.
        newShell.addListener(SWT.Deactivate, new ShellActivateListener(this));
        newShell.addListener(SWT.Activate, new ShellDeactivateListener(this));

        // Only on-top popups that have a parent shell watch that parent, so deactivating the
        // parent window can close them too. The listener is kept so close() can remove it.
        if ((getShellStyle() & SWT.ON_TOP) != 0) {
            if (newShell.getParent() != null) {
                parentShellListener = new ParentActivateListener(this);
                newShell.getParent().addListener(SWT.Deactivate, parentShellListener);
            }
        }
        // dispose the colors and fonts together with the shell
        newShell.addDisposeListener(new ShellDisposeListener(this));
    }

    /**
     * Builds, in order, the content composite, an optional title row and spacer, the inner
     * composite, and an optional spacer and info label, then applies fonts. The returned composite
     * becomes the Window's contents.
     */
    protected Control createContents(Composite parent) {

        Composite content = new Composite(parent, SWT.NONE);
        defaultGridLayout().applyTo(content);
        defaultGridData().applyTo(content);

        // A title row is made when there is title text or a menu button, even if the text is null.
        boolean hasTitle = titleText != null || showDialogMenu;
        if (hasTitle) {
            Composite titleArea = new Composite(content, SWT.NONE);
            defaultGridLayout().copy().numColumns(2).applyTo(titleArea);
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(titleArea);

            titleLabel = new Label(titleArea, SWT.NONE);
            // The label spans both columns when no tool bar shares the row.
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(showDialogMenu ? 1 : 2, 1).applyTo(titleLabel);
            if (titleText != null) {
                titleLabel.setText(titleText);
            }

            if (showDialogMenu) {
                toolBar = new ToolBar(titleArea, SWT.FLAT);
                final ToolItem item = new ToolItem(toolBar, SWT.PUSH, 0);
                GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).applyTo(toolBar);
                item.setImage(JFaceResources.getImage("popup_menu_image"));
                item.setDisabledImage(JFaceResources.getImage("popup_menu_image_diabled"));
                item.setToolTipText(JFaceResources.getString("PopupDialog.menuTooltip"));
                item.addSelectionListener(new MenuButtonSelectionListener(this));
                // Both the item's selection and a mouse press anywhere on the tool bar open the
                // system menu.
                toolBar.addMouseListener(new ToolBarMouseListener(this));
            }

            createSpacer(content);
        }

        // Subclasses may override createInnerComposite and set their own layout data. The default
        // data, which fills and grabs in both directions, is applied only when they leave it
        // unset.
        contents = createInnerComposite(content);
        if (contents.getLayoutData() == null) {
            defaultGridData().applyTo(contents);
        }

        boolean hasInfoArea = infoText != null;
        if (hasInfoArea) {
            createSpacer(content);
            infoLabel = new Label(content, SWT.RIGHT);
            infoLabel.setText(infoText);
            GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).applyTo(infoLabel);
            Display display = content.getDisplay();
            // f holds the info background and b the info foreground, so the info text color lies
            // 56 percent of the way from the background towards the foreground.
            RGB f = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB();
            RGB b = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB();
            float factor = 0.56F;
            // Example: a channel with background 255 and foreground 0 becomes (int) (0.44 * 255 +
            // 0.56 * 0) = 112. ShellDisposeListener disposes this Color.
            foreground = new Color(display, interpolate(f, b, factor));
            infoLabel.setForeground(foreground);
        }

        applyFonts(content);

        return content;
    }

    /**
     * Subclass hook that supplies the main area. The default is an empty composite with the shared
     * grid layout and data; the result is stored as contents and is focused by open() when focus
     * is taken.
     */
    protected Control createInnerComposite(Composite parent) {
        Composite newContents = new Composite(parent, SWT.NONE);
        defaultGridLayout().applyTo(newContents);
        defaultGridData().applyTo(newContents);
        return newContents;
    }

    // blends the two colors, factor being the weight of the second one
    private static RGB interpolate(RGB f, RGB b, float factor) {
        Assert.isLegal(f != null && b != null);

        // Each channel is truncated toward zero. Example: f.red 200, b.red 100 and factor 0.5 give
        // 150. Assert.isLegal throws when either color is null.
        return new RGB((int) ((1 - factor) * f.red + factor * b.red), (int) ((1 - factor) * f.green + factor * b.green),
                (int) ((1 - factor) * f.blue + factor * b.blue));
    }

    /**
     * Creates a horizontal separator line.
     *
     * @param parent the parent composite
     */
    private static Control createSpacer(Composite parent) {
        // Returns the separator label, laid out to fill the row's width without taking extra
        // height.
        Label label = new Label(parent, 259);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(label);
        return label;
    }

    /**
     * Opens the dialog menu below the tool bar. Does nothing if the dialog menu is not shown.
     */
    final protected void openSystemMenu() {
        if (!showDialogMenu) {
            return;
        }
        // The menu is built once and reused until resetControls clears it. The persist actions
        // read their check states from the flags only at that point.
        if (systemMenu == null) {
            systemMenu = new MenuManager();
            systemMenu.add(new GroupMarker("SystemMenuStart"));

            systemMenu.add(new MoveAction(this));
            systemMenu.add(new ResizeAction(this));
            if (showPersistActions) {
                // Shows either two separate check boxes or one combined check box for size and
                // location.
                if (separatePersistLabels) {
                    systemMenu.add(new PersistLocationAction(this));
                    systemMenu.add(new PersistSizeAction(this));
                } else {
                    systemMenu.add(new PersistBoundsAction(this));
                }
            }
            systemMenu.add(new Separator("SystemMenuEnd"));
        }
        Control menuControl;
        menuControl = toolBar;
        // On GTK, boundsChanged is cleared before the menu shows. Elsewhere it is set, which arms
        // ShellActivateListener to close on the next shell deactivation.
        boundsChanged = !org.eclipse.jface.util.Util.isGtk();

        Menu dialogMenu = systemMenu.createContextMenu(getShell());

        // Position the menu below the tool bar
        Rectangle menubounds = menuControl.getBounds();
        Point menuTopLeft = new Point(menubounds.x, menubounds.y + menubounds.height);

        // Convert to display coordinates and set the location before showing
        Point displayPoint = getShell().toDisplay(menuTopLeft);
        dialogMenu.setLocation(displayPoint.x, displayPoint.y);
        dialogMenu.setVisible(true);
    }

    /**
     * Unlike Window.open, this returns OK as soon as the shell is shown and never blocks. The
     * shell is created on first use, or again after a close has disposed it.
     */
    public int open() {
        Shell shell = this.getShell();

        if (shell == null || shell.isDisposed()) {
            create();
            shell = this.getShell();
        }

        this.prepareOpen();

        // Constrain the shell size
        this.constrainShellSize();
        this.getContents();

        // The flags are cleared before the shell appears, so its first activation or deactivation
        // only arms them rather than closing.
        boundsChanged = false;
        locationChanged = false;
        // With focus, the shell is opened and the inner contents are focused. Otherwise the shell
        // is only made visible, without the activation that Shell.open requests.
        if (takeFocusOnOpen) {
            shell.open();
            contents.setFocus();
        } else {
            shell.setVisible(true);
        }

        return Window.OK;
    }

    /**
     * Returns true without doing anything when the shell is already gone, so a second queued
     * CloseRunnable has no effect.
     */
    @Override
    public boolean close() {
        // only close if the current shell exists and has not already been
        // disposed
        if (getShell() == null || getShell().isDisposed()) {
            return true;
        }

        // Widget references and the cached menu are dropped first, so a reopened dialog rebuilds
        // them. The parent listener is removed so the parent's deactivation no longer reaches a
        // closed popup.
        resetControls();
        if (parentShellListener != null) {
            getShell().getParent().removeListener(SWT.Deactivate, parentShellListener);
            parentShellListener = null;
        }
        // Window.close disposes the shell, which fires ShellDisposeListener to free the color and
        // fonts.
        return super.close();
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        return super.getInitialLocation(initialSize);
    }

    @Override
    protected Point getInitialSize() {
        return super.getInitialSize();
    }

    /**
     * Subclass hook that open() calls after the shell exists and before its size is constrained;
     * the default does nothing.
     */
    protected void prepareOpen() {
        // do nothing
    }

    /**
     * Applies the dialog font to the whole tree first, then derives bold and smaller fonts from
     * the labels' resulting fonts. ShellDisposeListener frees both new fonts.
     */
    private void applyFonts(Composite composite) {
        Dialog.applyDialogFont(composite);

        /*
         * Bold title font if there is a title
         */

        if (titleLabel != null) {
            // Modify the text font of the title
            Font nebulousFont = titleLabel.getFont();
            FontData[] fontDatas = nebulousFont.getFontData();
            for (int i = 0; i < fontDatas.length; i++) {
                // Only the returned font data copies change; the label's current font is left as
                // it is.
                fontDatas[i].setStyle(SWT.BOLD);
            }
            boldFont = new Font(titleLabel.getDisplay(), fontDatas);
            titleLabel.setFont(boldFont);
        }

        /*
         * Smaller info font if there is info text
         */
        if (infoLabel != null) {
            Font nebulousFont = infoLabel.getFont();
            FontData[] fontDatas = nebulousFont.getFontData();
            for (int i = 0; i < fontDatas.length; i++) {
                // Integer arithmetic truncates: height 10 becomes 9, and height 9 becomes 81 / 10
                // = 8.
                fontDatas[i].setHeight((fontDatas[i].getHeight() * 9) / 10);
            }
            smallFont = new Font(infoLabel.getDisplay(), fontDatas);
            infoLabel.setFont(smallFont);
        }
    }

    /**
     * Only clears references; the widgets themselves are disposed with the shell. The constructor
     * also calls this.
     */
    private void resetControls() {
        systemMenu = null;

        contents = null;
        titleLabel = null;
        infoLabel = null;
        toolBar = null;
    }

    /**
     * Created lazily once and shared by all dialogs through a static field. Callers that need
     * changes call copy() first, as the title area does.
     */
    private static GridLayoutFactory defaultGridLayout() {
        if (gridLayoutFactory == null) {
            gridLayoutFactory = GridLayoutFactory.fillDefaults().margins(0, 0).spacing(1, 1);
        }
        return gridLayoutFactory;
    }

    /**
     * Created lazily and shared statically in the same way, for layout data that fills and grabs
     * in both directions.
     */
    private static GridDataFactory defaultGridData() {
        if (gridDataFactory == null) {
            gridDataFactory = GridDataFactory.fillDefaults().grab(true, true);
        }
        return gridDataFactory;
    }

    private static GridDataFactory gridDataFactory;
    private static GridLayoutFactory gridLayoutFactory;

    /**
     * Inner composite returned by createInnerComposite; open() focuses it when focus is taken.
     */
    private Control contents;

    private ToolBar toolBar;

    private Label titleLabel;

    private Label infoLabel;

    private MenuManager systemMenu;

    private String titleText;

    private String infoText;

    /**
     * Package-visible so ShellDisposeListener can dispose and clear it; it stays null until an
     * info label is created.
     */
    Color foreground;

    Font smallFont;

    Font boldFont;

    /**
     * Set by a shell activation or by a first shell deactivation. While it is set, a later
     * deactivation of the popup shell queues close().
     */
    boolean boundsChanged;

    /**
     * Set on activation except on Mac, or copied from boundsChanged on a parent deactivation.
     * While it is set, a parent deactivation queues close().
     */
    boolean locationChanged;

    private Listener parentShellListener;

    private boolean takeFocusOnOpen = false;

    private boolean showDialogMenu = false;

    private boolean showPersistActions = false;

    /**
     * Read and toggled by the persist menu actions.
     */
    boolean persistSize = false;

    boolean persistLocation = false;

    private boolean separatePersistLabels = true;
}
