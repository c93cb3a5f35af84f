/*
 * Abstract node holding a required non-null value, an int index and an optional child list.
 * isBoundaryBefore and isBoundaryAfter look at neighbours in a NodeList to decide whether a
 * position starts or ends a run of nodes that share this node's value.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public abstract class TreeNode2
{
    private Object value;
    private int index;
    private List children;

    protected TreeNode2( Object value )
    {
        if( value == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            this.value = value;
        }
    }

    @Override
    public String toString()
    {
        return String.valueOf( value );
    }

    /**
     * Null means no children were set. Otherwise callers get a read-only view that still reflects
     * later changes to the list passed to setChildren.
     */
    public final List getChildren()
    {
        if( this.children == null ) {
            return null;
        } else {
            return Collections.unmodifiableList( this.children );
        }
    }

    public final void setChildren( List newChildren )
    {
        this.children = newChildren;
    }

    public final Object getValue()
    {
        Object result = this.value;
        if( result == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        } else {
            return result;
        }
    }

    public final void setValue( Object newValue )
    {
        if( newValue == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            this.value = newValue;
        }
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex( int newIndex )
    {
        this.index = newIndex;
    }

    /**
     * Index 0 is always a boundary; otherwise the previous item must be a non-null TreeNode2, and
     * values are compared by identity, not equals. Example with values A, A, B by position: for
     * the node at index 2 the left value A is not B, so the result is true; for the node at index
     * 1 both are the same A, so the result is false.
     */
    public final boolean isBoundaryBefore( NodeList list, int index )
    {
        if( index == 0 ) {
            return true;
        } else {
            TreeNode2 left;
            if( (left = (TreeNode2) Assert2.checkNotNull( list.getItem( index - 1 ) )).getValue() != this.value ) {
                return true;
            }

            return false;
        }
    }

    /**
     * Mirror of isBoundaryBefore: the last position, getLineCount() - 1, is always a boundary;
     * otherwise the right neighbour's value is checked by identity.
     */
    public final boolean isBoundaryAfter( NodeList list, int index )
    {
        if( index == list.getLineCount() - 1 ) {
            return true;
        } else {
            TreeNode2 right;
            if( (right = (TreeNode2) Assert2.checkNotNull( list.getItem( index + 1 ) )).getValue() != this.value ) {
                return true;
            }

            return false;
        }
    }
}
