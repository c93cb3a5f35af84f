/*
 * Keeps the entries of one side of a SyncSource, chosen by the subclass, after checking each
 * against how often its symbol occurs on the other side. filter counts symbol ids in the other
 * side's indices and drops each entry whose count the predicate accepts, recording the value and
 * position of every kept entry.
 */
package nortania;

public abstract class SyncFilter {
    private final int[] keptValues;
    private final int[] keptPositions;

    private final SyncSource source;
    private int keptCount;

    protected abstract int[] selectIndices( SyncSource source );

    protected SyncFilter(SyncSource source) {
        this.source = source;
        // Sized to the whole side, the most entries filter can keep.
        keptValues = new int[selectIndices(source).length];
        keptPositions = new int[selectIndices(source).length];
        keptCount = 0;
    }

    public final int getKeptCount() {
        return keptCount;
    }

    public final int[] getKeptValues() {
        return keptValues;
    }

    public final int getKeptPosition(int index) {
        return keptPositions[index];
    }

    public final void filter(SyncFilter other, final IndexPredicate predicate) {
        Assert2.checkNotNull(predicate);

        final int[] indices = selectIndices(source);
        final int[] otherIndices = other.selectIndices(source);

        // how often each symbol occurs in the other side's indices
        int[] counts = new int[source.getSymbolCount()];
        // Symbol ids must lie in 0..getSymbolCount()-1 to index counts.
        for (int i = 0; i < otherIndices.length; i++) {
            counts[otherIndices[i]]++;
        }

        final int [] finalCounts = counts;

        byte[] matches = new byte[indices.length];
        for (int i = 0; i < indices.length; ++i)
            if (predicate.accepts(finalCounts[indices[i]]))
                matches[i] = 1;

        // Example: indices [2,5,2], other side [5], predicate enabled: both 2s have count 0 and
        // are dropped, so keptValues[0]=5, keptPositions[0]=1, keptCount=1.
        for (int i=0; i<indices.length; ++i) {
            if (matches[i] != 1) {
                keptValues[keptCount] = indices[i];
                keptPositions[keptCount] = i;
                ++keptCount;
            }
        }
    }
}
