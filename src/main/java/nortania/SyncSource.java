/*
 * Base for sources whose left and right sides are arrays of symbol ids; two positions are equal
 * when they hold the same id, compared only after the session check passes.
 */
package nortania;

public abstract class SyncSource implements DiffInput, SyncComparator {
    private final SyncSession session;

    public abstract int getSymbolCount();

    public abstract int[] getLeftIndices();

    public abstract int[] getRightIndices();

    protected SyncSource(SyncSession session) {
        this.session = session;
    }

    public final boolean isLeftEqual( int i1, int i2 ) throws SyncCheckException {
        checkSession();
        // Example: left ids [4,7,4] make isLeftEqual(0,2) true and isLeftEqual(0,1) false.
        return getLeftIndices()[i1] == getLeftIndices()[i2];
    }

    public final boolean isRightEqual( int i1, int i2 ) throws SyncCheckException {
        checkSession();
        return getRightIndices()[i1] == getRightIndices()[i2];
    }

    public final void checkSession() throws SyncCheckException {
        session.check();
    }
}
