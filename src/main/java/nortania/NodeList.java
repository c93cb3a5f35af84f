package nortania;

/**
 * Indexed list read by TreeNode2, with positions from 0 to getLineCount() - 1.
 */
public interface NodeList
{
    int getLineCount();

    Object getItem( int position );
}
