/*
 * Measures the left pane's insets above and below its text area and gives them to the layout as
 * minimum size and offsets. Because it runs later through asyncExec, it first checks that the pane
 * still exists.
 */
package nortania;

final class UpdatePaneLayout implements Runnable
{
    private PaneResizeListener listener;

    UpdatePaneLayout( PaneResizeListener paneResizeListener )
    {
        listener = paneResizeListener;
    }

    public final void run()
    {
        if ( listener.panel.leftPane.isDisposed() )
        {
            return;
        }
        else
        {
            int topInset = listener.panel.leftPane.getLeftHeight();
            if ( listener.panel.leftPane.isLeftVisible() )
            {
                topInset += DiffViewBase.getSeparatorWidth();
            }

            int height = listener.panel.leftPane.getTextArea().height;
            // Example: a pane height of 500, a text area of 440, and getLeftHeight of 30 plus a
            // 2-pixel separator give a top inset of 32 and a bottom inset of 28.
            int bottomInset = listener.panel.leftPane.getSize().y - height - topInset;
            listener.panel.view.setMinimumSize( topInset, bottomInset );
            listener.panel.view.setOffsets(topInset, bottomInset );
        }
    }
}
