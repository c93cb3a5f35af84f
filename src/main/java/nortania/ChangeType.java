/*
 * Fixed set of four change kinds, each with an identifier returned by toString, a display label
 * and an integer code from 0 to 3.
 */
package nortania;

final class ChangeType {

    public static final ChangeType remove = new ChangeType("remove", "Remove", 0);

    public static final ChangeType modify = new ChangeType("modify", "Modify", 1);

    public static final ChangeType add = new ChangeType("add", "Add", 2);

    /**
     * This is the only kind whose label is empty.
     */
    public static final ChangeType none = new ChangeType("none", "", 3);

    private final String name;

    private final String label;

    private final int code;

    /**
     * The private constructor limits instances to the four constants, so kinds can be compared by
     * identity.
     */
    private ChangeType(final String name, final String label,
                                final int code) {
        this.name = name;
        this.label = label;
        this.code = code;
    }

    @Override
    public final String toString() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final int getCode() {
        return code;
    }

}
