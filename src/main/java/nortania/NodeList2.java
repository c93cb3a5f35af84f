/*
 * Keeps ChainNode objects in insertion order. A set rejects duplicates, and a lazily built map
 * from node to position serves neighbour lookups. Each add drops the map and the next lookup
 * rebuilds it, so a run of lookups between adds costs one rebuild. Iteration is forward through an
 * unmodifiable iterator or backward through ReverseNodeIterator.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NodeList2 implements Iterable {
    private final @NotNull List nodes;
    private final @NotNull Set nodeSet;
    /**
     * Null whenever nodes changed since the last lookup; indexOf rebuilds it on demand.
     */
    private Map indexMap;

    protected NodeList2()
    {
        super();
        this.nodes = new ArrayList();
        this.nodeSet = new HashSet();
    }

    public final @Nullable ChainNode previousOf( final @NotNull ChainNode node )
    {
        final int index;
        // The assignment sits in the argument, so it runs before the check. The node must belong
        // to this list, and index 0 has no previous node.
        Assert2.assertTrue( (index = indexOf( node )) >= 0 );

        if (index == 0)
            return null;
        else
            return (ChainNode)nodes.get( index - 1 );
    }

    public final @Nullable ChainNode nextOf( final @NotNull ChainNode node )
    {
        final int index;
        Assert2.assertTrue( (index = indexOf( node )) >= 0 );

        // The last node, at size - 1, has no next node.
        if (index == nodes.size() - 1)
            return null;
        else
            return (ChainNode)nodes.get( index + 1 );
    }

    public final void clear() {
        // Owners are cleared first, so any node still referenced returns null neighbours instead
        // of asking this emptied list.
        for( ChainNode node: (List<ChainNode>)nodes )
            node.detach();
        nodes.clear();
        nodeSet.clear();
        indexMap = null;
    }

    public final Iterator iterator()
    {
        return new UnmodifiableIterator( nodes );
    }

    public final Iterator reverseIterator()
    {
        return new ReverseNodeIterator( this, nodes.listIterator( nodes.size() ) );
    }

    final int addNode( final ChainNode node )
    {
        // A node may enter only once; ChainNode's constructor is the caller shown here.
        Assert2.assertTrue( !nodeSet.contains( node ) );

        // Dropping the map keeps indexOf from failing its not-null check on the new node.
        indexMap = null;
        nodes.add( node );
        nodeSet.add( node );

        return nodes.size() - 1;
    }

    private int indexOf( final @NotNull ChainNode node )
    {
        if (indexMap == null)
            rebuildIndex();
        final Integer index;
        Assert2.assertNotNull( index = (Integer)indexMap.get( node ) );
        return index;
    }

    private void rebuildIndex()
    {
        // For nodes [a, b, c] the map becomes a→0, b→1, c→2.
        indexMap = new HashMap( nodes.size() );
        for( int index = 0; index < nodes.size(); index++ )
            indexMap.put( nodes.get( index ), new Integer( index ) );
    }
}
