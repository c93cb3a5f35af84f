/*
 * Supplies the colors that paint the views: background and foreground, colors for added, removed,
 * changed and conflicting content, and editor chrome such as caret, selection and gutter.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public interface ColorScheme {

    Color getBackground();

    Color getForeground();

    Color getAddedColor();

    Color getRemovedColor();

    Color getChangedColor();

    Color getConflictColor();

    void applyTheme();

    Color getSelectionColor();

    Color getCaretColor();

    Color getSeparatorColor();

    Color getCurrentLineColor();

    Color getBorderColor();

    Color getGutterColor();
}
