/*
 * Turns editor attach notifications into a horizontal-scroll resync: attaching a non-null
 * StyledTextView calls EditorScrollSync.handleEvent.
 */
package nortania;

import org.eclipse.swt.widgets.Event;

final class EditorScrollListener
        implements EditorAware
{
    private EditorScrollSync owner;

    EditorScrollListener(
            EditorScrollSync owner
    )
    {
        this.owner = owner;
    }

    public final void attach( StyledTextView newEditor )
    {
        if( newEditor == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            // A null event is acceptable because handleEvent never reads its argument; it only
            // queues an EditorScrollTask.
            this.owner.handleEvent( (Event) null );
        }
    }
}
