/*
 * Supplies the three steps a DiffAlgorithm subclass overrides for a diff search that starts at the
 * end of both inputs and works towards their start. The buffer it is built with holds one entry
 * for each of the m + n diagonals.
 */
package nortania;

final class DiffMatcher extends DiffAlgorithm {

    public DiffMatcher(int m, int n) {
        super(new DiffBuffer(m + n));
    }

    // continue from diagonal k + 1 or from diagonal k - 1
    @Override
    protected final int chooseStep(DiffBuffer buffer, int k, int distance) {
        // When k - offset equals -distance, only diagonal k + 1 can lead here, and when it equals
        // distance, only k - 1 can. Otherwise the neighbour with the smaller stored x wins, and a
        // tie goes to k + 1.
        if (k - offset != distance && (k - offset == -distance || buffer.get(k + 1) <= buffer.get(k - 1))) {
            return buffer.get(k + 1) - 1;
        } else {
            return buffer.get(k - 1);
        }
    }

    // follows equal elements backwards
    @Override
    protected final int extendSnake(DiffInput input, int i, int j) throws DiffException {
        // Both indices drop together and stop at index 0 on either side. Example: from (i, j) =
        // (5, 3) with two equal pairs before it, the loop ends at i = 3.
        for (; i > 0 && j > 0 && input.isEqual(i - 1, j - 1); j--)
            i--;

        return i;
    }

    @Override
    protected final void initialize(DiffInput input, DiffBuffer buffer) {
        m = input.getLeftSize();
        n = input.getRightSize();
        offset = m - n;
        buffer.setOffset(offset);
        // Seeds diagonal offset - 1 with x = m. The first chooseStep, at distance 0 on diagonal k
        // = offset, takes the k - 1 branch and so starts from the end of the left input.
        buffer.set(offset - 1, m);
    }

    public final int diagonalDistance(int k) {
        // Counts the elements left to reach both ends. Example: m = 5, n = 4 and the point (3, 2)
        // give 2 + 2 = 4.
        return m - getX(k) + n - getY(k);
    }

    private int offset;
    private int m;
    private int n;
}
