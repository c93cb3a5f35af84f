/*
 * Runs one horizontal-scroll sync pass for EditorScrollSync, stopping early when the source widget
 * is disposed or its offset has not changed since the last pass.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.ScrollBar;

final class EditorScrollTask
        implements Runnable
{
    private EditorScrollSync owner;

    EditorScrollTask(
            EditorScrollSync owner
    )
    {
        this.owner = owner;
    }

    public final void run()
    {
        StyledText newText;
        if( (newText = this.owner.editor.getTextWidget()).isDisposed() ) {
            return;
        }

        int scrollPixelActive;
        // Skipping an unchanged offset avoids redrawing every editor on events such as key presses
        // that did not scroll.
        if( (scrollPixelActive = newText.getHorizontalPixel()) == this.owner.lastScrollPixel ) {
            return;
        }

        this.owner.lastScrollPixel = scrollPixelActive;
        ScrollBar sbActive;
        // The usable scroll range is maximum minus thumb: for a maximum of 1200 and a thumb of
        // 200, the source scrolls from 0 to 1000 pixels.
        int limitActive = (sbActive = newText.getHorizontalBar()).getMaximum() - sbActive.getThumb();
        Iterator editorsIterator = this.owner.editors.iterator();

        // map the active editor's scroll position proportionally onto every other editor
        while( editorsIterator.hasNext() ) {
            StyledTextView editor;
            StyledText text;
            ScrollBar sb;
            // The same maximum-minus-thumb range is built for each editor in the list; redraw
            // followed by update repaints it immediately rather than at the next paint cycle.
            int scrollLeft = ScrollSynchronizer.interpolate(
                    scrollPixelActive, 0, limitActive, 0,
                    (sb = (text = (editor = (StyledTextView) editorsIterator.next()).getTextWidget()).getHorizontalBar()).getMaximum() - sb.getThumb() );
            text.setHorizontalPixel( scrollLeft );
            text.redraw();
            text.update();
        }
    }
}
