package com.miratra.app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The window actions every main window offers through the ids of the Window and File menus.
 */
public class MainWindowTest {
    private Display display;
    private MainWindow window;
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() {
        display = Display.getDefault();
        window = new MainWindow(display) {
            @Override
            protected void createContents(Shell shell) {
                new Label(shell, SWT.NONE).setText("content");
            }
        };
        window.addListener(new WindowStateListener() {
            public void activate() {
                events.append("activate ");
            }

            public void deactivate() {
                events.append("deactivate ");
            }

            public void refresh() {
                events.append("refresh ");
            }
        });
        window.createShell();
        window.open();
    }

    @After
    public void tearDown() {
        window.getShell().dispose();
    }

    private void flush() {
        while (display.readAndDispatch()) {
            // handle pending events
        }
    }

    @Test
    public void lockTogglesTheLockedStateAndRefreshesTheWindowOnce() {
        window.getAction(MainWindow.lockCommand).invoke();
        window.getAction(MainWindow.lockCommand).invoke();
        window.getAction(MainWindow.lockCommand).invoke();
        flush();

        assertTrue(window.isLocked());
        assertTrue(window.getAction(MainWindow.lockCommand).isSelected());
        assertEquals("activate refresh ", events.toString());
    }

    @Test
    public void closeCommandClosesTheWindowAndTellsTheListeners() {
        window.getWindowCommandHandler().invoke();

        assertTrue(window.getShell().isDisposed());
        assertEquals("activate deactivate ", events.toString());
        assertEquals(window.getWindowCommandHandler(), window.getAction(MainWindow.windowCommand));
    }

    @Test
    public void fullScreenFollowsTheActionsSelection() {
        window.getAction(MainWindow.fullScreenCommand).invoke();
        flush();

        assertTrue(window.getShell().getFullScreen());
    }
}
