/*
 * IndexMap that maps every index to itself; the counts are the input's left and right sizes, read
 * once at construction.
 */
package nortania;

public final class IdentityIndexMap implements IndexMap {
    private final int leftCount;
    private final int rightCount;

    public IdentityIndexMap(DiffInput input) {
        leftCount = input.getLeftSize();
        rightCount = input.getRightSize();
    }

    public final int mapLeft(int index) {
        return index;
    }

    public final int mapRight(int index) {
        return index;
    }

    public final int getLeftCount() {
        return leftCount;
    }

    public final int getRightCount() {
        return rightCount;
    }
}
