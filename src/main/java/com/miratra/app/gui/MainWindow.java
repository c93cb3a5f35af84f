package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Accelerators;
import nortania.ActionId;
import nortania.ActionSource;
import nortania.BaseAction;
import nortania.CompareImages;
import nortania.MenuGroup;
import nortania.ValueControl;

/**
 * A top-level window of the program. The shell exists from the constructor on, so a subclass can
 * give it a menu bar first; createShell then fills it through createContents, and open shows it.
 * The window's own actions (close, full screen, lock) are handed out through getAction by the ids
 * that the add*Accelerators methods put into the menus.
 */
public abstract class MainWindow implements ActionSource {

    /**
     * File > Close Window; WelcomeWindow binds it to getWindowCommandHandler().
     */
    public static final ActionId windowCommand = ActionId.of("close-window");
    public static final ActionId fullScreenCommand = ActionId.of("full-screen");
    public static final ActionId lockCommand = ActionId.of("lock-window");

    final Shell shell;
    private final List listeners = new ArrayList();
    private final List statusControls = new ArrayList();
    private final BaseAction closeAction;
    private final BaseAction fullScreenAction;
    private final BaseAction lockAction;
    private WindowBounds storedBounds;
    private boolean locked;
    private Runnable refreshTask;

    protected MainWindow(@NotNull Display display) {
        shell = new Shell(display, SWT.SHELL_TRIM);
        shell.setImages(CompareImages.getImages());
        shell.addShellListener(new ShellAdapter() {
            @Override
            public void shellClosed(ShellEvent e) {
                onShellClosed();
            }
        });

        closeAction = new CloseWindowAction(this);
        closeAction.setName("Close Window");
        fullScreenAction = new FullScreenAction(this);
        fullScreenAction.setName("Full Screen");
        fullScreenAction.setSelectable(true);
        lockAction = new ToggleAction(this);
        lockAction.setName("Lock Window");
        lockAction.setSelectable(true);
    }

    /**
     * Builds the window's controls into the shell; called once, by createShell.
     */
    protected abstract void createContents(@NotNull Shell shell);

    public static void addFileAccelerators(@NotNull MenuGroup group, @NotNull Accelerators accelerators) {
        group.addAction(windowCommand);
        accelerators.register(windowCommand, "Close Window", "Closes this window.").setAccelerator('W', SWT.MOD1);
    }

    public static void addWindowAccelerators(@NotNull MenuGroup group, @NotNull Accelerators accelerators) {
        group.addAction(fullScreenCommand);
        accelerators.register(fullScreenCommand, "Full Screen", "Shows this window on the whole screen.").setAccelerator(SWT.F11, 0);
    }

    public static void addViewAccelerators(@NotNull MenuGroup group, @NotNull Accelerators accelerators) {
        group.addAction(lockCommand);
        accelerators.register(lockCommand, "Lock Window", "Keeps this window as it is.");
    }

    /**
     * Centered on the primary monitor, a little above the middle.
     */
    @NotNull
    protected static Rectangle computeBounds(@NotNull Point size, @NotNull MainWindow window) {
        Rectangle area = SwtUtils.getUsableBounds(window.shell.getDisplay().getPrimaryMonitor());
        Point location = SwtUtils.getCenteredPoint(size, area);
        return new Rectangle(location.x, location.y, size.x, size.y);
    }

    @Nullable
    public BaseAction getAction(@NotNull ActionId id) {
        if (windowCommand.equals(id)) {
            return closeAction;
        }
        if (fullScreenCommand.equals(id)) {
            return fullScreenAction;
        }
        if (lockCommand.equals(id)) {
            return lockAction;
        }
        return null;
    }

    @NotNull
    public final BaseAction getWindowCommandHandler() {
        return closeAction;
    }

    @NotNull
    public final Shell getShell() {
        return shell;
    }

    public final void setTitle(@NotNull String title) {
        shell.setText(title);
    }

    public final void addListener(@NotNull WindowStateListener listener) {
        listeners.add(listener);
    }

    protected final void createShell() {
        createContents(shell);
    }

    /**
     * Puts the shell at the stored bounds, or at the given ones when none are stored; the bounds
     * the window has when it closes are stored back.
     */
    protected final void restoreBounds(@Nullable WindowBounds stored, @NotNull Rectangle defaultBounds) {
        storedBounds = stored;
        Rectangle bounds = stored != null ? stored.getBounds() : null;
        SwtUtils.fitShellBounds(shell, bounds != null ? bounds : defaultBounds);
    }

    public final void open() {
        shell.open();
        disposeWindow();
        for (Object listener : listeners.toArray()) {
            ((WindowStateListener) listener).activate();
        }
    }

    /**
     * Called once the shell is open.
     */
    protected void disposeWindow() {
    }

    public final void close() {
        if (!shell.isDisposed()) {
            shell.close();
        }
    }

    /**
     * Called as the shell closes, before it is disposed.
     */
    protected void onShellClosed() {
        if (storedBounds != null && !shell.getMaximized() && !shell.getFullScreen()) {
            storedBounds.setBounds(shell.getBounds());
        }
        for (Object listener : listeners.toArray()) {
            ((WindowStateListener) listener).deactivate();
        }
    }

    /**
     * True while one of the window's dialogs is open.
     */
    public final boolean isBusy() {
        Shell[] children = shell.getShells();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isVisible() && (children[i].getStyle() & (SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL)) != 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        lockAction.setSelected(locked);
        scheduleRefresh();
    }

    /**
     * One refresh at a time: a request while one is pending is dropped.
     */
    private void scheduleRefresh() {
        if (refreshTask == null && !shell.isDisposed()) {
            refreshTask = new WindowRefreshTask(this);
            shell.getDisplay().asyncExec(refreshTask);
        }
    }

    static void setRefreshTask(@NotNull MainWindow window, @Nullable Runnable task) {
        window.refreshTask = task;
    }

    /**
     * Shows the window's own status (while it is locked) in the control, under the given key.
     */
    public final void bindStatus(@NotNull ValueControl control, @NotNull Comparable key) {
        statusControls.add(new Object[] { control, key });
        updateStatus();
    }

    private void updateStatus() {
        for (Object binding : statusControls) {
            Object[] pair = (Object[]) binding;
            ((ValueControl) pair[0]).setValue((Comparable) pair[1], locked ? "Locked" : null);
        }
    }

    static void refresh(@NotNull MainWindow window) {
        window.updateStatus();
        for (Object listener : window.listeners.toArray()) {
            ((WindowStateListener) listener).refresh();
        }
    }
}
