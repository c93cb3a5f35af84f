/*
 * A condition whose check returns true every time, holding no state.
 */
package nortania;

final class AlwaysTrueCondition implements Condition {
    public final boolean check() {
        return true;
    }
}
