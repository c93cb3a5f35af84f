package com.miratra.shared.gui;

import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import nortania.Assert2;

/**
 * The program's identity (set once by configure at start) and small GUI helpers.
 */
public final class GuiUtils {
    private static String appId;
    private static String appName;
    private static String supportContact;
    private static String vendorName;
    private static boolean debug;
    private static boolean verbose;
    private static final ImageRegistry imageRegistry = new ImageRegistry();

    private GuiUtils() {
    }

    public static void configure(String appId, String appName, String supportContact, String vendorName) {
        GuiUtils.appId = appId;
        GuiUtils.appName = appName;
        GuiUtils.supportContact = supportContact;
        GuiUtils.vendorName = vendorName;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getProductName() {
        return appName;
    }

    public static String getSupportContact() {
        return supportContact;
    }

    public static String getVendorName() {
        return vendorName;
    }

    public static void setDebug(boolean debug) {
        GuiUtils.debug = debug;
    }

    public static void setVerbose(boolean verbose) {
        GuiUtils.verbose = verbose;
    }

    /**
     * A resource beside type, or absolute when path starts with "/".
     */
    public static URL getResource(Class<?> type, String path) {
        URL url = type.getResource(path);
        if (url == null) {
            throw new IllegalStateException("Resource not found: " + path);
        }
        return url;
    }

    /**
     * The text as shown to the user; the program ships in English only.
     */
    public static String localize(String text) {
        return text;
    }

    /**
     * UTF-8 URL encoding; spaces become "+" when spaceAsPlus is set, else "%20".
     */
    /**
     * Escapes what a URL can't hold (spaces, control and non-ASCII characters) and keeps the
     * characters that give a URL its structure, so it serves for a whole URL as well as for a
     * parameter value.
     */
    public static String encodeUrlParameter(String value, boolean spaceAsPlus) {
        StringBuilder encoded = new StringBuilder();
        for (byte b : value.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c == ' ') {
                encoded.append(spaceAsPlus ? "+" : "%20");
            } else if (c > ' ' && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^' && c != '`' && c != '{' && c != '|' && c != '}') {
                encoded.append(c);
            } else {
                encoded.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xf, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return encoded.toString();
    }

    public static void assertTrue(boolean condition) {
        Assert2.check(condition);
    }

    public static void assertTrue(boolean condition, String message) {
        Assert2.check(condition, message);
    }

    public static void checkState(boolean condition) {
        Assert2.check(condition);
    }

    public static void assertEqual(int actual, int expected) {
        Assert2.check(actual, expected);
    }

    public static void assertEquals(int actual, int expected) {
        Assert2.check(actual, expected);
    }

    public static <T> T assertNotNull(T value) {
        return Assert2.assertNotNull(value);
    }

    public static <T> T assertNotNull(T value, String message) {
        Assert2.check(value != null, message);
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return Assert2.assertNotNull(value);
    }

    public static <T> T notNull(T value) {
        return Assert2.assertNotNull(value);
    }

    public static <T> T requireNonNull(T value) {
        return Assert2.assertNotNull(value);
    }

    public static int clamp(int min, int value, int max) {
        return Assert2.clamp(min, value, max);
    }

    public static boolean isInRange(long min, long value, long max) {
        return Assert2.inRange(min, value, max);
    }

    /**
     * Fails unless called on the UI thread.
     */
    public static void checkThread() {
        Assert2.check(Display.getCurrent() != null, "Not on the UI thread");
    }

    public static void checkDisplayThread() {
        checkThread();
    }

    /**
     * Runs task on the UI thread after delay milliseconds; a negative delay cancels a pending
     * run of the same task.
     */
    public static void timerExec(int delay, Runnable task) {
        Display.getDefault().timerExec(delay, task);
    }

    /**
     * Queues task for the UI thread. On the UI thread itself the task runs at once unless
     * alwaysQueue is set.
     */
    public static void invokeLater(Runnable task, boolean alwaysQueue) {
        Display display = Display.getDefault();
        if (!alwaysQueue && display.getThread() == Thread.currentThread()) {
            task.run();
        } else {
            display.asyncExec(task);
        }
    }

    /**
     * ratio of b mixed into a: 0 gives a, 1 gives b.
     */
    public static RGB blend(Color a, Color b, double ratio) {
        return new RGB(mix(a.getRed(), b.getRed(), ratio), mix(a.getGreen(), b.getGreen(), ratio),
                mix(a.getBlue(), b.getBlue(), ratio));
    }

    private static int mix(int a, int b, double ratio) {
        return Math.max(0, Math.min(255, (int) Math.round(a + (b - a) * ratio)));
    }

    public static Label createLabel(String text, Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    /**
     * A composite with a one-column grid layout and no margins.
     */
    public static Composite createComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        return composite;
    }

    public static ImageRegistry getImageRegistry() {
        return imageRegistry;
    }

    /**
     * An action that opens the web page of the licence command in the browser.
     */
    public static nortania.BaseAction createCommandButton(nortania.SetupCommand command, String commandName, String text, nortania.DialogOwner owner) {
        return new nortania.OpenUrlAction(text, command.getUrl(commandName), text, owner);
    }

    /**
     * A button for the action (a BaseAction) in the parent.
     */
    public static org.eclipse.swt.widgets.Button placeButton(Object action, Composite parent) {
        return nortania.ActionWidgets.createButton((nortania.BaseAction) action, parent);
    }

    public static org.eclipse.swt.widgets.MenuItem createItem(nortania.BaseAction action, org.eclipse.swt.widgets.Menu menu) {
        return nortania.ActionWidgets.createMenuItem(action, menu);
    }

    /**
     * Images made by the program that live as long as their display.
     */
    public static final class ImageRegistry {
        public void register(final Image image) {
            if (image.getDevice() instanceof Display) {
                ((Display) image.getDevice()).disposeExec(new Runnable() {
                    public void run() {
                        image.dispose();
                    }
                });
            }
        }
    }
}
