package nortania;

/**
 * Indexed list read by TreeNode2, with positions from 0 to getSize2() - 1.
 */
public interface NodeList
{
    int getSize2();

    Object getItem( int position );
}
