/*
 * A node that adds itself to its owning NodeList2 when built and asks that list for its
 * neighbours. detach clears the owner reference, after which getPrevious and getNext return null.
 * toString shows the wrapped HistoryNavigator.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChainNode {
    private @Nullable NodeList2 owner;
    private final @NotNull HistoryNavigator payload;

    protected ChainNode( final @NotNull NodeList2 owner, final @NotNull HistoryNavigator payload )
    {
        super();
        this.owner = owner;
        this.payload = payload;
        // This runs before any subclass constructor body, so the owner already holds this node
        // while subclass fields are still unset.
        owner.addNode( this );
    }

    @Override
    public final @NotNull String toString()
    {
        return payload.toString();
    }

    public final @Nullable NodeList2 getOwner()
    {
        return owner;
    }

    /**
     * Only the reference is cleared and the owner's list still holds this node, so NodeList2.clear
     * calls this for each node before emptying its list.
     */
    public final void detach()
    {
        owner = null;
    }

    public final @NotNull HistoryNavigator getPayload()
    {
        return payload;
    }

    public final @Nullable ChainNode getPrevious()
    {
        if (owner == null)
            // Detached.
            return null;
        else
            return owner.previousOf( this );
    }

    public final @Nullable ChainNode getNext()
    {
        if (owner == null)
            // Detached.
            return null;
        else
            return owner.nextOf( this );
    }
}
