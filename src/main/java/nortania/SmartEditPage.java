/*
 * Builds a preferences panel of six checkboxes and copies their states to and from a
 * SmartEditSettings. The autoindent box, held in smartHome, is the only one this page listens to.
 * Both onChange and setFromSettings call updateDependentBoxes, which enables the last two boxes
 * only while that box is ticked. createControl must run before the other methods, because it
 * creates the boxes.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;


public final class SmartEditPage implements ChangeListener2
{
    private AcceptCheckbox enterMeansHomeEndForCycling;
    private AcceptCheckbox enterMeansHomeEndForNavigation;
    private AcceptCheckbox homeEndInLine;
    private AcceptCheckbox smartHome;
    private AcceptCheckbox smartEnter;
    private AcceptCheckbox smartEnterDeleteWhitespace;

    /**
     * True while setFromSettings sets the boxes, so onChange ignores any change event raised
     * during those calls.
     */
    private boolean applying;

    @Override
    public final void onChange( final @NotNull ChangeEvent event )
    {
        if (applying)
            return;
        updateDependentBoxes();
    }

    public final Control createControl( final Composite outerPanel )
    {
        final Composite panel = WidgetFactory.createComposite( outerPanel );

        enterMeansHomeEndForCycling = new AcceptCheckbox( "Home and end: operate on line, not the document", panel );
        enterMeansHomeEndForNavigation = new AcceptCheckbox( "Begin of line: jump to first non-whitespace character", panel );
        homeEndInLine = new AcceptCheckbox( "Left and right cursor moves: limit to current line", panel );
        smartHome = new AcceptCheckbox( "Autoindent new lines", panel );
        smartEnter = new AcceptCheckbox( "Use indentation from previous non-empty line", panel );
        smartEnterDeleteWhitespace = new AcceptCheckbox( "Trim whitespace", panel );

        // Only this box is listened to, because its state enables the two boxes below it.
        smartHome.attach( this );

        final GridBuilder b = new GridBuilder( panel );

        b.addFixedColumn();
        b.addResizeColumn();
        b.addRow();
        b.addSmallSpacingRow();
        b.addRow();
        b.addSmallSpacingRow();
        b.addRow();
        b.addSmallSpacingRow();
        b.addRow();
        b.addRow(2);
        b.addRow();
        b.addRow(2);

        b.addRow();

        // Rows are numbered from 0 in the order added. The four top boxes span both columns in
        // rows 0, 2, 4 and 6; the two dependent ones start at column 1 in rows 8 and 10.
        b.placeControl( enterMeansHomeEndForCycling.getControl(), 0, 0, 1, 2, true, true, true, false );
        b.placeControl( enterMeansHomeEndForNavigation.getControl(), 2, 0, 1, 2, true, true, true, false );
        b.placeControl( homeEndInLine.getControl(), 4, 0, 1, 2, true, true, true, false );
        b.placeControl( smartHome.getControl(), 6, 0, 1, 2, true, true, true, false );
        b.placeControl( smartEnter.getControl(), 8, 1, 1, 1, true, true, true, false );
        b.placeControl( smartEnterDeleteWhitespace.getControl(), 10, 1, 1, 1, true, true, true, false );

        return panel;
    }

    public final void loadControls( final MnemonicAssigner assigner )
    {
        enterMeansHomeEndForCycling.addTo( assigner );
        enterMeansHomeEndForNavigation.addTo( assigner );
        homeEndInLine.addTo( assigner );
        smartHome.addTo( assigner );
        smartEnter.addTo( assigner );
        smartEnterDeleteWhitespace.addTo( assigner );
    }

    public final void setFromSettings( final SmartEditSettings settings )
    {
        applying = true;
        try
        {
            // Each box reads the same field that writeToSettings later writes for it, through the
            // interface getter named here.
            enterMeansHomeEndForCycling.setSelected( settings.isAtWordStart() );
            enterMeansHomeEndForNavigation.setSelected( settings.canCompleteWord() );
            homeEndInLine.setSelected( settings.hasSelection() );
            smartHome.setSelected( settings.isCaseSensitive() );
            smartEnter.setSelected( settings.isNavigating() );
            smartEnterDeleteWhitespace.setSelected( settings.isCycling() );
        }
        finally
        {
            applying = false;
        }

        // Runs once after all boxes are set, since onChange did nothing while applying was true.
        updateDependentBoxes();
    }

    public final void writeToSettings( final SmartEditSettings settings )
    {
        settings.setHomeEndToLineNotDocument( enterMeansHomeEndForCycling.isSelected() );
        settings.setSmartHome( enterMeansHomeEndForNavigation.isSelected() );
        settings.setCursorLeftRightLimitToLine( homeEndInLine.isSelected() );

        // This local holds the autoindent box's state; this.smartEnter below is the box for
        // ignoring empty lines.
        final boolean smartEnter = smartHome.isSelected();
        settings.setSmartEnterAutoIndent( smartEnter );
        // With autoindent off, the two dependent settings keep their previous values.
        if (smartEnter)
        {
            settings.setSmartEnterIgnoreEmptyLines( this.smartEnter.isSelected() );
            settings.setSmartEnterDeleteWhitespace( smartEnterDeleteWhitespace.isSelected() );
        }
    }

    private void updateDependentBoxes()
    {
        // Example: unticking the autoindent box disables both dependent boxes.
        final boolean smartEnabled = smartHome.isSelected() ;
        smartEnter.setEnabled( smartEnabled );
        smartEnterDeleteWhitespace.setEnabled( smartEnabled );
    }
}
