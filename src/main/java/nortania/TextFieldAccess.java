package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * <p>Access to the text box the completion popup works on: its content,
 * the caret position and the caret bounds where the popup opens.</p>
 */
public class TextFieldAccess {
	private final Text textWidget;

    @NotNull
    public Control getControl() {
        return textWidget;
    }

    public String getContent() {
        return textWidget.getText();
    }

    public void setContent(String content) {
        textWidget.setText(content);
    }

    public int getCaretOffset() {
        return textWidget.getCaretPosition();
    }

    /**
     * Caret position shifted by the client-area origin and 3px down, 1px wide and one line high.
     * The popup opens at its bottom edge.
     */
    public Rectangle getCaretBounds() {
        Point pos = textWidget.getCaretLocation();
        return new Rectangle(pos.x + textWidget.getClientArea().x, pos.y + textWidget.getClientArea().y + 3, 1, textWidget.getLineHeight());
    }

    /**
     * Passes both values straight to Text.setSelection.
     */
    public void setSelectionRange(int start, int pos) {
        textWidget.setSelection(start, pos);
    }

    public TextFieldAccess(@NotNull Text textWidget) {
        this.textWidget = textWidget;
    }
}
