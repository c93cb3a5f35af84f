/*
 * Holder with final fields for arrays of names, ids and labels, plus an enabled flag. The
 * constructor rejects a null array argument with IllegalArgumentException before it stores
 * anything. Each getter repeats the non-null check on the way out and throws IllegalStateException
 * instead.
 */
package nortania;

public final class ChoiceSet
{
    private final String[] names;
    private final int[] ids;
    private final String[] labels;
    private final boolean enabled;

    /**
     * All four arrays are required, and the checks run in argument order, so with several nulls
     * the message names the first one: for example, Argument 1 when names and labels are both
     * null. The two booleans have no null case.
     */
    public ChoiceSet(
            int[] ints,
            String[] names,
            int[] ids,
            String[] labels,
            boolean skipXml,
            boolean enabled
    )
    {
        if( ints == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else if( names == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        } else if( ids == null ) {
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        } else if( labels == null ) {
            throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
        } else {
            this.names = names;
            this.ids = ids;
            this.labels = labels;
            this.enabled = enabled;
        }
    }

    /**
     * Returns the stored array itself rather than a copy, so a write into it is seen by every
     * holder of this ChoiceSet.
     */
    public final String[] getNames()
    {
        String[] result = this.names;
        if( result == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        } else {
            return result;
        }
    }

    public final int[] getIds()
    {
        int[] result = this.ids;
        if( result == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        } else {
            return result;
        }
    }

    public final String[] getLabels()
    {
        String[] result = this.labels;
        if( result == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        } else {
            return result;
        }
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }
}
