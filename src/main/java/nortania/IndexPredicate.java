/*
 * Accepts a count only when enabled and the count is zero.
 */
package nortania;

public class IndexPredicate {
    private final boolean enabled;

    public boolean accepts(int count) {
        if (!enabled) return false;
        if (count != 0) return false;
        return true;
    }

    public IndexPredicate(boolean enabled) {
        this.enabled = enabled;
    }
}
