/*
 * An ItemVisitor with no state. The ItemVisitor interface creates one instance during its own
 * initialization and does not keep it.
 */
package nortania;

/**
 * visit does nothing. writeTo and readFrom pass the null check and then always throw
 * IllegalAccessError.
 */
final class PlaceholderVisitor implements ItemVisitor {
    @Override
    public final void visit(final MenuNode node) {
        if (node == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    public final void writeTo(final SettingsWriter entry) {
        if (entry == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        throw new IllegalAccessError();
    }

    @Override
    public final void readFrom(final SettingsReader group) {
        if (group == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        throw new IllegalAccessError();
    }

    /**
     * A fixed label, since the class carries no fields to describe.
     */
    @Override
    public final String toString() {
        return "placeholder";
    }
}
