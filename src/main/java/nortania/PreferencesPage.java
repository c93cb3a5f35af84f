/*
 * Preferences page with four tabs, Font, Behavior, Colors and Languages, each backed by a panel
 * owned by this page. createControl builds the tabs and then hands each panel a child of one
 * MnemonicAssigner group, with the Behavior tab's two panels sharing a child, and assigns
 * mnemonics last. load and save move settings between a PreferencesState and the panels, in the
 * same panel order.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.app.gui.WidgetFactory;

public final class PreferencesPage
        implements Page2
{
    private final FontPanel fontPanel = new FontPanel();
    private final ColorSettingsPanel colorPanel = new ColorSettingsPanel();
    private final FocusOptionPanel behaviorPanel = new FocusOptionPanel();
    private final SmartEditPage syntaxPanel = new SmartEditPage();
    private final PatternsConfigurable patternsPanel;
    private final String name;

    public PreferencesPage(
            String name,
            DialogOwner owner
    )
    {
        this.name = name;
        // The Languages panel needs the dialog owner, so it is the only panel created in the
        // constructor rather than in a field initializer.
        this.patternsPanel = new PatternsConfigurable( owner );
    }

    public final String getName()
    {
        return this.name;
    }

    public final Control createControl( Composite parent )
    {
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            TabFolder folder = WidgetFactory.createTabFolder( parent );
            this.fontPanel.createControls( WidgetFactory.addTab( folder, "Font" ) );
            Composite behaviorTab = WidgetFactory.addTab( folder, "Behavior" );
            Composite panel = WidgetFactory.createComposite( behaviorTab );
            GridBuilder layout = new GridBuilder( panel );
            // One stretching column and three rows: the syntax panel goes in row 0, row 1 is a
            // group margin, and the behavior panel goes in row 2.
            layout.addResizeColumn();
            layout.addRow(0);
            layout.addGroupMarginRow();
            layout.addRow(0);
            layout.placeControl( this.syntaxPanel.createControl( panel ), 0, 0 );
            layout.placeControl( this.behaviorPanel.createControl( panel ), 2, 0 );
            this.colorPanel.createControl( WidgetFactory.addTab( folder, "Colors" ) );
            this.patternsPanel.createControl( WidgetFactory.addTab( folder, "Languages" ) );
            // Every child is created and handed to its panel before the single assignMnemonics
            // call.
            MnemonicAssigner assigner = MnemonicAssigner.newGroup();
            this.fontPanel.loadSettings( assigner.addChild() );
            this.colorPanel.loadSettings( assigner.addChild() );
            // Both Behavior-tab panels receive the same child, so their controls share one
            // mnemonic group.
            MnemonicAssigner behaviorGroup = assigner.addChild();
            this.behaviorPanel.applySettings( behaviorGroup );
            this.syntaxPanel.loadControls( behaviorGroup );
            this.patternsPanel.applySettings( assigner.addChild() );
            assigner.assignMnemonics();
            if( folder == null ) {
                throw new IllegalStateException( "@NotNull method must not return null" );
            } else {
                return folder;
            }
        }
    }

    public final void load( PreferencesState state )
    {
        this.fontPanel.applyFontModel( state.getFontModel() );
        // Colors need the patterns as well as the colour scheme, both on load and on save.
        this.colorPanel.load( state.getColorScheme(), state.getPatterns() );
        this.behaviorPanel.applyFrom( state.getEditorSettings() );
        this.syntaxPanel.setFromSettings( state.getEditorSettings() );
        this.patternsPanel.loadPatterns( state.getPatterns() );
    }

    public final void save( PreferencesState state ) throws SyncException
    {
        this.fontPanel.writeFontSettings( state.getFontModel() );
        this.colorPanel.save( state.getColorScheme(), state.getPatterns() );
        this.behaviorPanel.writeTo( state.getEditorSettings() );
        this.syntaxPanel.writeToSettings( state.getEditorSettings() );
        // Languages is saved by replacing the pattern list with the panel's model rather than
        // through a panel method.
        state.getPatterns().setPatternList( this.patternsPanel.getModel() );
    }
}
