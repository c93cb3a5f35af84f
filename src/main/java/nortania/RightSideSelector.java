/*
 * SyncFilter that works on the source's right index array.
 */
package nortania;

public final class RightSideSelector extends SyncFilter {
    public RightSideSelector(SyncSource source) {
        super(source);
    }

    @Override
    protected final int[] selectIndices(SyncSource source) {
        return source.getRightIndices();
    }
}
