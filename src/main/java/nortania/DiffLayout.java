/*
 * Builds the panel's three-part split: the left pane, the connector canvas between them and the
 * right pane. Both panes are stored back into the owning DiffPanel as they are created, so the
 * panel can use leftPane and rightPane only after its layout has been built. The layout callbacks
 * keep the panes' vertical bars, the refresher, the highlights, the shared scroll bar and the
 * change listeners in step when the divider collapses or the stacking changes.
 */
package nortania;

import java.util.Iterator;

import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.LayoutUtils;

final class DiffLayout extends SplitLayoutBase
{

    private CompletionState completionState;
    private ColorCache colorCache;
    /**
     * Read by LeftPane and RightPane to choose their initial state.
     */
    final boolean initiallyHidden;
    /**
     * Read by both panes as the answer to canCollapseLeft and canCollapseRight.
     */
    final boolean editable;
    private PlatformFactory platformFactory;
    final DiffPanel owner;

    DiffLayout( DiffPanel diffPanel, boolean splitVertical, boolean fixedSplit, boolean stacked, boolean collapsed, ColorScheme settings, CompletionState completionState, ColorCache colorCache, boolean initiallyHidden, boolean editable, PlatformFactory platformFactory )
    {
        // Fields are set before the superclass constructor runs, so overridden create methods
        // already see them if that constructor calls them.
        owner = diffPanel;
        this.completionState = completionState;
        this.colorCache = colorCache;
        this.initiallyHidden = initiallyHidden;
        this.editable = editable;
        this.platformFactory = platformFactory;
        super( splitVertical, fixedSplit, stacked, collapsed, settings );
    }

    @Override
    protected final Control createFirst( Composite composite )
    {
        DefaultColorScheme defaultScheme = new DefaultColorScheme();
        DiffColorProvider leftColors = new DiffColorProvider( true, defaultScheme, owner.settings );
        // The pane is assigned to the panel here, not only returned, because DiffPanel reads
        // leftPane directly.
        owner.leftPane = new LeftPane( this, composite, leftColors, completionState, defaultScheme, owner.settings, colorCache );
        // Only the left pane follows the stacked mode; createThird always turns compact mode off
        // for the right pane.
        owner.leftPane.setCompactMode( super.isStacked() );
        owner.leftPane.setLineNumbers( false );
        owner.leftPane.setSelectionMode( SelectionUnit.NONE );
        LayoutUtils.setPreferredSize( owner.leftPane, new Point( 150, 100 ) );
        return owner.leftPane;
    }

    @Override
    protected final Control createThird( Composite composite )
    {
        DefaultColorScheme defaultScheme = new DefaultColorScheme();
        DiffColorProvider rightColors = new DiffColorProvider( false, defaultScheme, owner.settings );
        owner.rightPane = new RightPane( this, composite, rightColors, platformFactory.getCompletionState(), defaultScheme, owner.settings, colorCache );
        owner.rightPane.setCompactMode( false );
        owner.rightPane.setLineNumbers( false );
        owner.rightPane.setSelectionMode( SelectionUnit.NONE );
        LayoutUtils.setPreferredSize( owner.rightPane, new Point( 150, 100 ) );
        return owner.rightPane;
    }

    @Override
    protected final void onLayoutChanged()
    {
        // Collapsing hides both panes' vertical bars. The shared scroll bar is recomputed after
        // the refresher is rebuilt.
        boolean collapsed = super.isCollapsed();
        owner.leftPane.setVerticalBarVisible( !collapsed );
        owner.rightPane.setVerticalBarVisible( !collapsed );
        owner.refresher.rebuild();
        owner.scrollSynchronizer.updateScrollBar();
    }

    @Override
    protected final void onStackingChanged()
    {
        // The refresher is rebuilt only when switching into stacked mode. Leaving it skips the
        // rebuild but still updates the left pane's compact mode, the highlights, the scroll bar
        // and each change listener.
        if ( super.isStacked() )
        {
            owner.refresher.rebuild();
        }

        owner.leftPane.setCompactMode( super.isStacked() );
        owner.updateHighlights();
        owner.scrollSynchronizer.updateScrollBar();
        // changeListeners holds the Refreshable objects added through DiffPanel.addChangeListener,
        // so the raw elements are cast back to Refreshable.
        Iterator iterator = owner.changeListeners.iterator();

        while ( iterator.hasNext() )
        {
            Refreshable refreshable;
            ( refreshable = (Refreshable) iterator.next() ).refresh();
        }
    }

    @Override
    protected final Control createSecond( Composite composite )
    {
        // The canvas gets a ContentResizeListener3, so each resize rebuilds the panel's refresher.
        DiffConnectorCanvas canvas;
        ( canvas = new DiffConnectorCanvas( owner.settings, composite ) ).addControlListener(new ContentResizeListener3(this));
        ScrollWheelListener wheelListener = new ScrollWheelListener(this);
        canvas.addMouseWheelListener( wheelListener );
        // On platforms where needsWheelData holds, the wheel listener is also stored as widget
        // data under the MouseWheelListener class name.
        if ( Platform.needsWheelData() )
        {
            canvas.setData( MouseWheelListener.class.getName(), wheelListener );
        }

        return canvas;
    }

}
