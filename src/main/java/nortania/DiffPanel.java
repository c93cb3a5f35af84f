/*
 * Hosts a two-pane comparison: a split layout with a left pane, a connector canvas and a right
 * pane, plus the diff model, renderer and scroll synchronizer that tie them together. The
 * constructor builds the layout, which fills leftPane and rightPane, then wires listeners for
 * selection, focus, edits, resizes and the shared scroll bar to both panes. Callers load text
 * through setContent, which gives both line lists to the diff model and refreshes colours,
 * annotations and the refresher. The scroll position chosen there is applied later, once the
 * container is visible, through pendingScrollTarget. Merges pass the active pane's current change
 * and its mirror to the ItemComparer, always left change first.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiffPanel implements DiffView
{

    private final PaneHandler leftListener;
    private final PaneHandler rightListener;
    /**
     * Called with this panel at the end of the constructor and again in dispose.
     */
    private final DiffHandler registry;
    /**
     * Built and laid out in the constructor. Its second control is the DiffConnectorCanvas from
     * DiffLayout.createSecond, and several methods cast to that type.
     */
    final SplitLayoutBase view;
    /**
     * Built on the left pane's navigation index and passed with the left changes to addAnnotations
     * in updateHighlights.
     */
    private final ColorProvider leftState;
    private final ColorProvider rightState;
    /**
     * Keeps both panes and the shared scroll bar in step. Its updateScrollBar is called after
     * anything that changes line heights, stacking or collapsing.
     */
    final ScrollBarHolder scrollSynchronizer;
    final LeftRightStyle refresher;
    /**
     * Tracks which of the two panes is active; getActivePane, canMerge, merge and the wheel
     * listener all read it.
     */
    final FocusTracker paneSelector;
    private final ItemComparer conflictResolver;
    final ColorScheme settings;
    private final TextFactory textFactory;
    final DiffModel diffModel;
    final DiffRenderer diffRenderer;
    /**
     * Filled by addModelListener.
     */
    final List statusListeners = new ArrayList();
    /**
     * Refreshable objects added by addChangeListener, refreshed after each re-compare and on
     * stacking changes.
     */
    final List changeListeners = new ArrayList();
    /**
     * InitListener objects, notified in insertion order by fireInitialized.
     */
    final List initListeners = new ArrayList();
    final List<BaseAction> actionListeners = new ArrayList<BaseAction>();
    /**
     * Assigned by DiffLayout.createFirst while view.buildLayout runs, so it is null before that.
     */
    DiffViewBase leftPane;
    /**
     * Assigned by DiffLayout.createThird while view.buildLayout runs.
     */
    DiffViewBase rightPane;
    /**
     * Kept in step with diffRenderer by setComparisonMode.
     */
    DiffOptions comparisonMode = DiffOptions.DEFAULT;
    /**
     * Owned by this panel: setFont disposes the previous font when it installs a new one.
     */
    Font font;
    /**
     * Set by setContent and consumed by ApplyPendingScroll, which clears it together with
     * scrollPending after applying it.
     */
    ChangeNavigation pendingScrollTarget;
    /**
     * DelayedResizeListener queues the scroll only while this is true, a target is set and the
     * container is visible. setContent does not set this flag.
     */
    boolean scrollPending;
    boolean autoScrollEnabled;
    private String leftTitle;
    private String rightTitle;
    /**
     * Set by setEnabled; it starts out true.
     */
    boolean enabled = true;
    InputHandler inputHandler;

    protected abstract Control createLeftControl( Composite parent );

    protected abstract Control createRightControl( Composite parent );

    protected DiffPanel( Composite composite, boolean splitVertical, boolean fixedSplit, boolean stacked, boolean initiallyHidden, boolean editable, @NotNull PlatformFactory platformFactory, @NotNull FocusModeProvider focusModeProvider, @NotNull DiffHandler diffHandler )
    {
        registry = diffHandler;
        CompletionState completionState = platformFactory.getCompletionState();
        settings = platformFactory.createSettings( composite.getDisplay() );
        // The colour cache goes to the layout and to the dispose listener, which also receives the
        // platform factory.
        ColorCache colorCache = ColorCache.create( platformFactory.getTextFactory(), composite.getDisplay() );
        textFactory = platformFactory.getTextFactory();
        // The refresher is created before the layout, because the layout's callbacks call
        // refresher.rebuild.
        refresher = new LeftRightStyle( this, settings );
        // initiallyHidden is passed twice, once as the layout's collapsed flag and once as the
        // flag the panes read for their initial state.
        view = new DiffLayout( this, splitVertical, fixedSplit, stacked, initiallyHidden, settings, completionState, colorCache, initiallyHidden, editable, platformFactory );
        // Building the layout is what assigns leftPane and rightPane, and every line after this
        // relies on them.
        view.buildLayout( composite );
        // Default size of 700 by 400; setSize replaces it.
        view.setPreferredSize( new Point( 700, 400 ) );
        view.getContainer().addDisposeListener(new DisposeListener2(this, colorCache, platformFactory));
        // With a fixed split the panes' vertical bars start hidden. DiffLayout.onLayoutChanged
        // later sets them from the collapsed state.
        leftPane.setVerticalBarVisible( !fixedSplit );
        rightPane.setVerticalBarVisible( !fixedSplit );
        // The colour states read each pane's navigation index, so they can only be built after the
        // panes exist.
        leftState = new ColorProvider( true, leftPane.getNavigation(), settings );
        rightState = new ColorProvider( false, rightPane.getNavigation(), settings );
        inputHandler = new InputHandler( this );
        // Each pane gets a selection listener and a focus listener, both given the pane itself and
        // the opposite pane, plus a copy contributor and a take contributor for its context menu.
        leftPane.addLineListener( new LeftSelectionListener( this, leftPane, rightPane, this, true ) );
        leftListener = new LeftFocusListener( this, true, leftPane, rightPane, "" );
        leftPane.addLineListener( leftListener );
        leftPane.addContextMenuContributor( CopySelectionContributor.forSource( leftPane ) );
        leftPane.addContextMenuContributor( new TakeLeftContributor( leftPane, rightPane, this ) );
        rightPane.addLineListener( new RightSelectionListener( this, rightPane, leftPane, this, false ) );
        rightListener = new RightFocusListener( this, false, rightPane, leftPane, "" );
        rightPane.addLineListener( rightListener );
        rightPane.addContextMenuContributor( CopySelectionContributor.forSource( rightPane ) );
        rightPane.addContextMenuContributor( new TakeRightContributor( rightPane, leftPane, this ) );
        // The left pane comes first in the array.
        paneSelector = new FocusTracker( new DiffViewBase[] {
            leftPane,
            rightPane
        } );
        // The comparer is also added as an action on the connector canvas.
        this.conflictResolver = new ItemComparer( leftPane, rightPane, paneSelector, focusModeProvider );
        ( (DiffConnectorCanvas) view.getSecondControl() ).addAction( this.conflictResolver );
        // The model is built on both panes and the renderer on the model, so both come after pane
        // creation.
        diffModel = new DiffModel( leftPane, rightPane );
        diffRenderer = new DiffRenderer( diffModel, platformFactory.getRendererSettings() );
        // Each pane schedules refreshes on its own line changes; only the right pane also gets a
        // ChangeHandler.
        leftPane.addLineListener( new RefreshScheduler( this, leftPane ) );
        rightPane.addLineListener( new RefreshScheduler( this, rightPane ) );
        rightPane.addLineListener( new ChangeHandler( this ) );
        scrollSynchronizer = new ScrollBarHolder( this, Arrays.asList( leftPane, rightPane ) );
        // The VersionTracker objects are created for their constructors' effect and are not kept
        // in a field.
        new VersionTracker( this, leftPane );
        new VersionTracker( this, rightPane );
        PaneFocuser.linkViews( leftPane, rightPane );
        FocusListener2 focusListener = new FocusListener2(this);
        leftPane.addFocusListener( focusListener );
        rightPane.addFocusListener( focusListener );
        // Resizes of the container, of the left pane and of the scroll bar's parent each go to
        // their own listener. The left-pane listener defers its work through asyncExec.
        view.getContainer().addControlListener( new DelayedResizeListener( this ) );
        leftPane.addControlListener( new PaneResizeListener( this ) );
        // Moving the shared scroll bar resets the synchronizer, redraws both pane backgrounds and
        // rebuilds the refresher.
        ScrollBar bar;
        ( bar = view.getScrollBar() ).addSelectionListener( new RefreshSelectionListener( this ) );
        bar.getParent().addControlListener( new ScrollResizeListener( this ) );
        ActivationListener activationListener = new ActivationListener(this);
        leftPane.addLineListener( activationListener );
        rightPane.addLineListener( activationListener );
        // First scroll-bar computation, run once all panes and listeners exist.
        scrollSynchronizer.updateScrollBar();
        leftPane.requireText( "left" );
        rightPane.requireText( "right" );
        // Registration with the factory and the diff handler comes last, after the panel is fully
        // wired.
        platformFactory.register( this );
        diffHandler.handle( this );
    }

    public final void addInitListener( @NotNull InitListener listener )
    {
        initListeners.add( listener );
    }

    public final void refresh()
    {
        // Recomputes both panes' colours, the refresher and the change annotations. setEnabled and
        // dispose call this after changing state.
        leftPane.refreshColors();
        rightPane.refreshColors();
        refresher.rebuild();
        updateHighlights();
    }

    public final void setDividerVisible( boolean collapsed )
    {
        // The argument goes straight to the layout's collapsed state, so true collapses the
        // divider.
        view.setCollapsed( collapsed );
    }

    public final @NotNull MergeNavigation getActivePane()
    {
        // The cast relies on the FocusTracker holding only the two panes, which the constructor
        // gives it.
        return (MergeNavigation) paneSelector.getActiveControl();
    }

    public final void setFont( @NotNull FontFactory fontFactory )
    {
        // Redraw is suspended so the font swap, rebuild and highlight update show as one repaint.
        view.getContainer().setRedraw( false );
        Font oldFont = font;
        font = fontFactory.createFont( view.getContainer().getDisplay() );
        leftPane.setFont( font );
        rightPane.setFont( font );
        // The old font is disposed only after both panes have switched to the new one; on the
        // first call there is no old font.
        if ( oldFont != null )
        {
            oldFont.dispose();
        }

        // A new font changes line heights, so the refresher, the scroll bar and the highlights are
        // recomputed.
        refresher.rebuild();
        scrollSynchronizer.updateScrollBar();
        updateHighlights();
        view.getContainer().setRedraw( true );
    }

    public final void setEditable( boolean editable )
    {
        leftPane.setEditable( editable );
        rightPane.setEditable( editable );
    }

    public final void setShowWhitespaces( boolean highlighting )
    {
        leftPane.setLineHighlight( highlighting );
        rightPane.setLineHighlight( highlighting );
    }

    public final void setTabSize( int tabSize )
    {
        leftPane.setTabWidth( tabSize );
        rightPane.setTabWidth( tabSize );
    }

    public final void setComparisonMode( @NotNull DiffOptions comparisonMode )
    {
        this.comparisonMode = comparisonMode;
        diffRenderer.setComparisonMode( this.comparisonMode );
    }

    public final void dispose()
    {
        // Hands the panel to the same DiffHandler used at construction, then reapplies the titles
        // and refreshes.
        registry.handle( this );
        updateTitles();
        refresh();
    }

    public final boolean isLeftActive()
    {
        return getActivePane() == leftPane;
    }

    public final int getTabWidth()
    {
        int tabWidth;
        // setTabSize always sets both panes together. The left width is returned, and the right
        // one is passed alongside it to GuiUtils.assertEqual.
        GuiUtils.assertEqual( tabWidth = leftPane.getTabWidth(), rightPane.getTabWidth() );
        return tabWidth;
    }

    public final @NotNull Control getControl()
    {
        return view.getContainer();
    }

    public final void setFillHeight( boolean fillHeight )
    {
        view.applyVisibility( fillHeight );
    }

    public final boolean isSplitFixed()
    {
        // Reports the layout's stacked state.
        return view.isStacked();
    }

    public final void setSize( @NotNull Point point )
    {
        view.setPreferredSize( point );
    }

    public final void addModelListener( @NotNull RangeChangeListener listener )
    {
        statusListeners.add( listener );
    }

    public final @NotNull EditorView getLeftPane()
    {
        return leftPane;
    }

    public final @NotNull EditorView getRightPane()
    {
        return rightPane;
    }

    /**
     * The flag only affects colouring: off, no line counts as a change, on, the texts are compared
     * again. Editability is set separately through setEditable.
     */
    public final void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
        setFilter( enabled ? Filter.NONE : Filter.ALL );
        refresh();
    }

    public final void setContent( List left, List right, @NotNull SelectionUnit leftMode, @NotNull SelectionUnit rightMode, @NotNull ChangeNavigation scrollTarget, boolean autoScroll, @Nullable String leftTitle, @Nullable String rightTitle )
    {
        // The target is only stored here. It is applied later by ApplyPendingScroll, once a resize
        // finds scrollPending set and the container visible.
        pendingScrollTarget = scrollTarget;
        autoScrollEnabled = autoScroll;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        leftPane.setSelectionMode( leftMode );
        rightPane.setSelectionMode( rightMode );
        // Both panes save their view state before the model receives the new lines, so
        // ChangeNavigation.PRESERVE can restore it in applyScrollTarget.
        leftPane.saveViewState();
        rightPane.saveViewState();
        diffModel.setContent( left, right );
        // Titles, colours, annotations and the refresher are updated only after the model holds
        // the new content.
        updateTitles();
        leftPane.refreshColors();
        rightPane.refreshColors();
        updateHighlights();
        refresher.rebuild();
    }

    public final void applyMoves( @NotNull List left, @Nullable Map data )
    {
        DiffRenderer.applyMoves( diffModel, left, data );
    }

    public final void setFilter( @NotNull Filter filter )
    {
        diffModel.setFilter( filter );
    }

    public final Navigator newLeftNavigator()
    {
        return new LeftNavigator( this );
    }

    public final Navigator newRightNavigator()
    {
        return new RightNavigator( this );
    }

    public final boolean canMerge( boolean mergeRight )
    {
        // Merging into a side needs that side's pane to allow selection; SelectionUnit.NONE rules
        // it out.
        if ( mergeRight )
        {
            if ( rightPane.getSelectionMode() == SelectionUnit.NONE )
            {
                return false;
            }
        }
        else if ( leftPane.getSelectionMode() == SelectionUnit.NONE )
        {
            return false;
        }

        // The active pane must have a current change. Any active control other than leftPane is
        // checked as the right pane.
        return (DiffViewBase) paneSelector.getActiveControl() == leftPane ? leftPane.getCurrentNode() != null : rightPane.getCurrentNode() != null;
    }

    public final void merge( boolean mergeRight )
    {
        // Same guard as canMerge, but a failed check throws MissingElementException instead of
        // returning false.
        if ( mergeRight )
        {
            if ( rightPane.getSelectionMode() == SelectionUnit.NONE )
            {
                throw new MissingElementException();
            }
        }
        else if ( leftPane.getSelectionMode() == SelectionUnit.NONE )
        {
            throw new MissingElementException();
        }

        DiffViewBase activePane = (DiffViewBase) paneSelector.getActiveControl();
        Change current;
        // applyMerge always receives the left change first: from the left pane that is the current
        // change then its mirror, from the right pane the mirror then the current change.
        if ( activePane == leftPane )
        {
            Change mirror = ( current = (Change) GuiUtils.requireNonNull( leftPane.getCurrentNode() ) ).getMirror();
            applyMerge( current, mirror, mergeRight );
        }
        else
        {
            GuiUtils.assertTrue( activePane == rightPane );
            applyMerge( ( current = (Change) GuiUtils.requireNonNull( rightPane.getCurrentNode() ) ).getMirror(), current, mergeRight );
        }
    }

    public final void applyMerge( @NotNull Change leftChange, @NotNull Change rightChange, boolean keepLeft )
    {
        conflictResolver.perform( leftChange, rightChange, keepLeft );
    }

    public final void addChangeListener( @NotNull Refreshable listener )
    {
        changeListeners.add( listener );
    }

    public final void setWordWrap( boolean wordWrap )
    {
        leftPane.getTextWidget().setWordWrap( wordWrap );
        rightPane.getTextWidget().setWordWrap( wordWrap );
    }

    public final void visitDiff( @NotNull RowChangeListener visitor )
    {
        // Walks the right-side changes; each change's mirror gives the matching range in the left
        // pane.
        RangeIndex leftIndex = leftPane.getNavigation();
        RangeIndex rightIndex = rightPane.getNavigation();
        Iterator iterator = diffModel.getRightChanges().iterator();

        while ( iterator.hasNext() )
        {
            Change change;
            Change mirror = ( change = (Change) iterator.next() ).getMirror();
            ChangeKind kind;
            int start;
            // Right-only changes report each right line as deleted, with a 1-based line number.
            if ( ( kind = change.getKind() ).isRightOnly() )
            {
                start = rightIndex.getStartIndex( change );
                int end = rightIndex.getEndIndex( change );

                for ( int i = start; i < end; ++i )
                {
                    visitor.onDeleted( rightPane.getLine( i ), i + 1 );
                }
            }
            else if ( kind.isLeftOnly() )
            {
                // Left-only changes report the mirror's left lines as inserted, also numbered from
                // 1.
                start = leftIndex.getStartIndex( mirror );
                int end = leftIndex.getEndIndex( mirror );

                for ( int i = start; i < end; ++i )
                {
                    visitor.onInserted( leftPane.getLine( i ), i + 1 );
                }
            }
            else
            {
                GuiUtils.assertTrue( kind.isReplacement() || kind.isMoved() );
                start = leftIndex.getStartIndex( mirror );
                int leftEnd = leftIndex.getEndIndex( mirror );
                int rightStart = rightIndex.getStartIndex( change );
                int rightEnd = rightIndex.getEndIndex( change );
                // Rows run to the longer of the two ranges, and the shorter side is padded with
                // null lines and -1 numbers. For example, left rows 10 to 11 and right rows 20 to
                // 22 give 3 rows. On the third row, left row 12 equals leftEnd, so the left side
                // gets null and -1, while the right side gets row 22 numbered 23.
                int rowCount = Math.max( leftEnd - start, rightEnd - rightStart );

                for ( int i = 0; i < rowCount; ++i )
                {
                    int leftRow = start + i;
                    int rightRow = rightStart + i;
                    String leftLine = leftRow < leftEnd ? leftPane.getLine( leftRow ) : null;
                    String rightLine = rightRow < rightEnd ? rightPane.getLine( rightRow ) : null;
                    int leftNumber = leftRow < leftEnd ? leftRow + 1 : -1;
                    int rightNumber = rightRow < rightEnd ? rightRow + 1 : -1;
                    // The change's kind, not the row, picks onReplaced or onMoved, so every row of
                    // one change goes to the same callback.
                    if ( kind.isReplacement() )
                    {
                        visitor.onReplaced( leftLine, rightLine, leftNumber, rightNumber );
                    }
                    else
                    {
                        visitor.onMoved( leftLine, rightLine, leftNumber, rightNumber );
                    }
                }
            }
        }
    }

    public final @NotNull ColorScheme getSettings()
    {
        return settings;
    }

    public final DiffConnectorCanvas getContentComposite()
    {
        return (DiffConnectorCanvas) view.getSecondControl();
    }

    public final void addLeftEditListener( ChoiceListener listener )
    {
        leftPane.addLineListener( listener );
    }

    public final void addRightEditListener( ChoiceListener listener )
    {
        rightPane.addLineListener( listener );
    }

    public final RowLabelSource getLeftEditor()
    {
        return leftPane;
    }

    public final RowLabelSource getRightEditor()
    {
        return rightPane;
    }

    private void updateTitles()
    {
        // A null title clears the pane's content source; otherwise textFactory wraps the title
        // text.
        leftPane.setContentSource( leftTitle != null ? textFactory.create( leftTitle ) : null );
        rightPane.setContentSource( rightTitle != null ? textFactory.create( rightTitle ) : null );
    }

    /**
     * Forward (first) or backward, finds the first left-side change that is not a replacement.
     * Returns false if either index is empty (a one-sided pair), no such change exists, or the
     * change has neither range.
     */
    final boolean goToChange( boolean first )
    {
        RangeIndex leftIndex;
        if ( ( leftIndex = leftPane.getNavigation() ).isEmpty() || rightPane.getNavigation().isEmpty() )
        {
            return false;
        }
        else
        {
            Change found = null;
            Iterator iterator;
            Change candidate;
            if ( first )
            {
                // The labelled block lets the forward scan stop with found still null when the
                // iterator runs out.
                search: {
                    iterator = diffModel.getLeftChanges().iterator();

                    // The do-while skips replacement changes, and the first non-replacement change
                    // ends it.
                    do
                    {
                        if ( !iterator.hasNext() )
                        {
                            break search;
                        }
                    }
                    while ( ( candidate = (Change) iterator.next() ).getKind().isReplacement() );

                    found = candidate;
                }
            }
            else
            {
                // The backward search is the same scan from the end, using reverseIterator.
                iterator = diffModel.getLeftChanges().reverseIterator();

                while ( iterator.hasNext() )
                {
                    if ( !( candidate = (Change) iterator.next() ).getKind().isReplacement() )
                    {
                        found = candidate;
                        break;
                    }
                }
            }

            if ( found == null )
            {
                return false;
            }
            else if ( found.getLeftRange() == null && found.getRightRange() == null )
            {
                return false;
            }
            else
            {
                boolean onLeft;
                // If the found change is indexed in the left pane, its mirror is shown in the
                // right pane; otherwise the change itself is shown in the left pane. The opposite
                // pane then gets the other half of the pair.
                DiffViewBase targetPane = ( onLeft = leftIndex.contains( found ) ) ? rightPane : leftPane;
                DiffViewBase otherPane = onLeft ? leftPane : rightPane;
                Change node = onLeft ? found.getMirror() : found;
                targetPane.showNode( node );
                // When collapsed, the scroller moves to the target pane and the other pane is
                // centred on the mirror, instead of showing it through showNode.
                if ( view.isCollapsed() )
                {
                    scrollSynchronizer.scrollToPanel( targetPane );
                    centerOn( otherPane, node.getMirror() );
                }
                else
                {
                    otherPane.showNode( node.getMirror() );
                }

                return true;
            }
        }
    }

    // Scrolls the pane so that the line range of the given change is shown.
    private static void centerOn( @NotNull DiffViewBase pane, @NotNull Change change )
    {
        RangeIndex rangeIndex;
        pane.centerRange( ( rangeIndex = pane.getNavigation() ).getStartIndex( change ), rangeIndex.getEndIndex( change ) );
    }

    final void updateHighlights()
    {
        // Each pane's annotations come from its own side of the model, coloured by that side's
        // ColorProvider.
        leftPane.addAnnotations( diffModel.getLeftChanges(), leftState );
        rightPane.addAnnotations( diffModel.getRightChanges(), rightState );
    }

    void syncToChanges()
    {
        ChangeScrollTarget target = new ChangeScrollTarget( diffModel.getLeftChanges() );
        scrollSynchronizer.scrollTo( target );
    }

    void applyScrollTarget( @NotNull ChangeNavigation target )
    {
        ScrollBar bar = view.getScrollBar();
        // TO_FIRST_CHANGE and TO_LAST_CHANGE return after a successful goToChange. If goToChange
        // finds nothing, they fall through to scrolling to the top.
        if ( target == ChangeNavigation.TO_FIRST_CHANGE )
        {
            if ( goToChange( true ) )
            {
                return;
            }
        }
        else if ( target == ChangeNavigation.TO_LAST_CHANGE )
        {
            if ( goToChange( false ) )
            {
                return;
            }
        }
        else if ( target == ChangeNavigation.PRESERVE )
        {
            // PRESERVE needs both panes to restore the state saved by setContent, and && skips the
            // right pane if the left one fails. On success the scroller follows the right pane;
            // otherwise the view goes to the top.
            if ( leftPane.restoreViewState() && rightPane.restoreViewState() )
            {
                scrollSynchronizer.scrollToPanel( rightPane );
                return;
            }

            bar.setSelection( 0 );
            return;
        }

        // Any other target, or a failed jump, sets the shared bar to 0.
        bar.setSelection( 0 );
    }

    void fireInitialized()
    {
        // The raw list holds only InitListener objects added by addInitListener.
        for ( InitListener listener : (List<InitListener>) initListeners )
        {
            listener.panelInitialized( this );
        }
    }

    public final @Nullable NavigableView getActiveView()
    {
        return getActivePane();
    }

    public final void addListener( @NotNull BaseAction action )
    {
        actionListeners.add( action );
    }

    public final void setShowLineNumbers( boolean show )
    {
        leftPane.setLineNumbers( show );
        rightPane.setLineNumbers( show );
    }

    /**
     * Called on every edit, before the throttled re-compare.
     */
    final void onChoiceChanged()
    {
        fireActionsChanged();
    }

    /**
     * Called after a re-compare: the highlights, the connector and the change listeners follow
     * the new changes.
     */
    final void refreshChanges()
    {
        updateHighlights();
        refresher.rebuild();
        for ( Refreshable listener : (List<Refreshable>) changeListeners )
        {
            listener.refresh();
        }
        fireActionsChanged();
    }

    final void fireActionsChanged()
    {
        // Each registered action recomputes its enabled state. Both onChoiceChanged and
        // refreshChanges end here.
        for ( BaseAction action : actionListeners )
        {
            action.updateEnabled();
        }
    }

}
