/*
 * Event passed to TabFolderCallback that carries the affected item, a doit flag and a rectangle as
 * public fields.
 */
package nortania;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public final class TabFolderEvent extends TypedEvent {

    TabFolderEvent(Widget widget) {
        super(widget);
    }

    @Override
    public final String toString() {
        String string = super.toString();
        // Drops the base string's last character, then appends the extra fields and a new closing
        // brace.
        return string.substring(0, string.length() - 1) + " item=" + item + " doit=" + doit + " x=" + x + " y=" + y + " width=" + width + " height=" + height
                + "}";
    }

    public Widget item;
    public boolean doit;
    public int x;
    public int y;
    public int width;
    public int height;
}
