/*
 * Reflection wrappers over SWT internals: a Callback object and macOS main-thread detection, both
 * loaded through OsXJava7ThreadingWorkaround's class loader, with any failure rethrown as
 * ReflectionException. The class also holds static UI helpers. These show a menu under a control,
 * build labels and text rows, binary-search the narrowest wrap width that keeps a label's height,
 * and measure the widest word.
 */
package com.miratra.app.gui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assert2;
import nortania.Logger;
import nortania.LoggerFactory;

/**
 * Wraps {@link org.eclipse.swt.internal.Callback}, which is created and used through reflection.
 */
public class NativeCallback {
  private final Object callback;

  /**
   * The target object, method name and argument count go straight to the Callback constructor, and
   * any reflection failure, including one thrown by that constructor, becomes ReflectionException.
   */
  public NativeCallback(Object object, String method, int numArgs) {
    try {
      Class<?> callbackClass = OsXJava7ThreadingWorkaround.getClassLoader().
          loadClass("org.eclipse.swt.internal.Callback");
      Constructor<?> constructor = callbackClass.getConstructor(Object.class, String.class, int.class);
      callback = constructor.newInstance(object, method, numArgs);
    }
    catch (Exception exc) {
      throw new ReflectionException(exc);
    }
  }

  public final long getAddress() {
    return (long)OsXJava7ThreadingWorkaround.invokeMethod(callback, "getAddress");
  }

  public final void dispose() {
    OsXJava7ThreadingWorkaround.invokeMethod(callback, "dispose");
  }

  /**
   * The Cocoa NSThread class loads only on macOS, so elsewhere the load fails and this throws
   * ReflectionException.
   */
  public static boolean isMainThread() {
    try {
      Class<?> threadClass = OsXJava7ThreadingWorkaround.getClassLoader().
          loadClass("org.eclipse.swt.internal.cocoa.NSThread");
      Method method = threadClass.getMethod("isMainThread");
      return (boolean)method.invoke(null);
    }
    catch (Exception exc) {
      throw new ReflectionException(exc);
    }
  }

  public static void showMenuAt(@NotNull Control control, @NotNull Menu menu, boolean customDisappear) {
    Rectangle bounds = control.getBounds();
    // The control's bottom-left corner is mapped from its parent's coordinates to display
    // coordinates, so the menu opens right below the control.
    Point point = control.getDisplay().map(control.getParent(), null, bounds.x, bounds.y + bounds.height);
    boolean disposeOnHide = false;
    menu.setLocation(point);

    if (disposeOnHide) {
      Display display = menu.getDisplay();

      // disposes the menu once it has been hidden
      menu.addMenuListener(new MenuHideListener(display, menu));
    }
    menu.setVisible(true);
  }

  public static @NotNull Control createLabel(@Nullable String text, @NotNull Font font, @NotNull Composite parent) {
    Label label = new Label(parent, SWT.LEFT);
    // Null text is shown as an empty label.
    label.setText(text != null ? text : "");
    label.setFont(font);
    return label;
  }

  public static @NotNull Control createTextControl(String plainText, Font font, int width, @NotNull Composite area) {
    return createTextControlWithWidths(plainText, font, width, null, area);
  }

  /**
   * A hint: the text in the dialog font, drawn in the given colour.
   */
  public static @NotNull Control createTextControl(String plainText, Color color, int width, @NotNull Composite area) {
    Control control = createTextControl(plainText, area.getFont(), width, area);
    control.setForeground(color);
    // When the created control is a composite, its direct children get the colour as well, since
    // each draws its own foreground.
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        child.setForeground(color);
      }
    }
    return control;
  }

  public static @NotNull Control createTextControlWithWidths(String plainText, Font font, int width, int[] columnWidths, @NotNull Composite area) {
    return new LabelRow(plainText, width, columnWidths, area, font);
  }

  public static @NotNull Control createTextControlWithListener(String plainText, Font font, int width, int[] columnWidths, @NotNull Composite area, @NotNull SelectionListener selectLinkListener) {
    return new LinkRow(plainText, width, columnWidths, area, font, selectLinkListener);
  }

  /**
   * Binary search for the narrowest width in (minWidth, maxWidth] whose wrapped height stays
   * within originalHeight, assuming width maxWidth fits. Example: with minWidth 100 and maxWidth
   * 200 the first probe is 150; if that fits, the range becomes (100, 150].
   */
  public static Point computeWrappedSize(String text, int minWidth, int maxWidth, int originalHeight, Label label, boolean allowTruncated) {
    // Requires minWidth below maxWidth. Throughout the loop widthTo fits (assumed at first) and
    // widthFrom is minWidth or too narrow, so the result widthFrom + 1 equals widthTo. The
    // returned height is always originalHeight, not the measured one.
    Assert2.assertTrue(minWidth < maxWidth);
    Logger logger = LoggerFactory.getLogger("q.textLabel.autoWrapping");

    int widthFrom = minWidth;
    int widthTo = maxWidth;
    while (widthTo - widthFrom > 1) {
      // The midpoint always lies strictly between the bounds while they differ by more than 1;
      // from 100 to 102 it probes 101.
      int middleWidth = (widthFrom + 1 + widthTo) / 2;
      Point size = label.computeSize(middleWidth, SWT.DEFAULT);
      if (logger.isDebugEnabled()) logger.debug(" preferredSize for width=" + middleWidth + ": " + size.x + "x" + size.y);
      if (size.y > originalHeight) {
        widthFrom = middleWidth;
      } else {
        widthTo = middleWidth;
      }
    }

    int newWidth = widthFrom + 1;
    if (logger.isDebugEnabled()) logger.debug(" preferredSize for '" + text + "': " + newWidth + "x" + originalHeight);
    return new Point(newWidth, originalHeight);
  }

  /**
   * Splits the text on spaces and newlines, sets each word as the label text and measures it,
   * returning the widest. The label keeps the last word as its text afterwards. A preferred size
   * stored on the label would be returned instead of a measurement, and empty text gives 0.
   */
  public static int maxTokenWidth(String text, Label label) {
    int width = 0;
    StringTokenizer tokenizer = new StringTokenizer(text, " \n");
    while (tokenizer.hasMoreTokens()) {
      label.setText(tokenizer.nextToken());
      Point size = LayoutUtils.requirePreferredSize(label);
      width = Math.max(width, size.x);
    }
    return width;
  }
}
