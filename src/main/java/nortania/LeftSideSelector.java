/*
 * SyncFilter that works on the source's left index array.
 */
package nortania;

public final class LeftSideSelector extends SyncFilter {
    public LeftSideSelector(SyncSource source) {
        super(source);
    }

    @Override
    protected final int[] selectIndices(SyncSource source) {
        return source.getLeftIndices();
    }
}
