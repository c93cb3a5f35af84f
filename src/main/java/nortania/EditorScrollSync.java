/*
 * Keeps the horizontal scroll of a list of editors in step with one source editor. Every mouse,
 * key, resize and scroll-bar event on the source widget, and each editor attach, goes to
 * handleEvent, which submits an EditorScrollTask to a ThrottledDispatcher instead of syncing
 * inline. The task reads and writes lastScrollPixel, the mutable state shared with it.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditorScrollSync
        implements Listener
{
    /**
     * Last source offset pushed to the other editors. The value -1 never matches a real pixel
     * offset, so the first task always syncs.
     */
    int lastScrollPixel = -1;
    final StyledTextView editor;
    final List editors;
    private final ThrottledDispatcher deferred = new ThrottledDispatcher( 0 );

    public EditorScrollSync(
            StyledTextView editor,
            List editors
    )
    {
        this.editor = editor;
        this.editors = editors;
        StyledText text = editor.getTextWidget();
        // A horizontal scroll bar is required, since the constructor listens on it and the task
        // reads its maximum and thumb.
        Assert2.checkNotNull( text.getHorizontalBar() );
        text.addListener( SWT.MouseDown, this );
        text.addListener( SWT.MouseMove, this );
        text.addListener( SWT.MouseUp, this );
        text.addListener( SWT.KeyDown, this );
        text.addListener( SWT.KeyUp, this );
        text.addListener( SWT.Resize, this );
        text.getHorizontalBar().addListener( SWT.Selection, this );
        editor.addScrollListener( new EditorScrollListener( this ) );
    }

    public final void handleEvent( Event event )
    {
        this.deferred.submit( new EditorScrollTask( this ) );
    }
}
