/*
 * Writes string-table indexes into the style items of a NodeList. The labels come either from a
 * ChoiceSet event or from every row of a snapshot.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Synchronizes the style table with the string table.
 */
public final class RemoteStyleSync implements ChoiceListener
{
    private final @NotNull StringTable stringTable;
    private final @NotNull NodeList styleTable;

    public RemoteStyleSync( final StringTable stringTable, final NodeList styleTable )
    {
        super();
        this.stringTable = stringTable;
        this.styleTable = styleTable;
    }

    @Override
    public final void handle( final ChoiceSet choiceSet )
    {
        // Ids and labels are parallel: the label at position i belongs to the style item with id
        // ids[i].
        final int[] indexes = choiceSet.getIds();
        final String[] texts = choiceSet.getLabels();
        for( int i = 0; i < texts.length; i++ )
        {
            final String text = texts[i];
            final int index = stringTable.getIndex( text );

            final TreeNode2 styleArg = (TreeNode2)styleTable.getItem( indexes[i] );
            styleArg.setIndex( index );
        }

        // Names are added after the label lookups, so the indexes set above come from the table as
        // it stood before this call's additions.
        final String[] strings = choiceSet.getNames();
        for( String text: strings )
            stringTable.addString( text );
    }

    public final void applySnapshot( final RowLabelSource snapshot )
    {
        final int rowCount = snapshot.getRowCount();
        for( int index = 0; index < rowCount; index++ )
        {
            final int textIndex = stringTable.getIndex( snapshot.getRowLabel( index ) );
            final TreeNode2 styleArg = (TreeNode2)styleTable.getItem( index );
            // A row with no style item is skipped.
            if (styleArg != null)
                styleArg.setIndex( textIndex );
        }
    }
}
