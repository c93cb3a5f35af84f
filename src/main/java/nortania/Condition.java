package nortania;

/**
 * A condition that can be checked.
 */
public interface Condition {
    /**
     * A shared instance whose check() is always true.
     */
    Condition ALWAYS_TRUE = new AlwaysTrueCondition();
    boolean check();
}
