/*
 * Fixed set of three synchronization directions, each with an identifier returned by toString, a
 * display label and an icon.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class MergeDirection {

    /**
     * The icons are fetched from SplashScreen when this class initializes, so the first use of any
     * constant loads all three images.
     */
    public static final MergeDirection toRight = new MergeDirection("to-right", "To Right", SplashScreen.getSynchronizeToRightImage());

    public static final MergeDirection toLeft = new MergeDirection("to-left", "To Left", SplashScreen.getSynchronizeToLeftImage());

    public static final MergeDirection conflict = new MergeDirection("conflict", "Conflict", SplashScreen.getSynchronizeConflictImage());

    private final String name;

    private final String label;

    private final Image icon;

    /**
     * The private constructor limits instances to the three constants, so directions can be
     * compared by identity.
     */
    private MergeDirection(final String name, final String label,
                                final Image icon) {
        this.name = name;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public final String toString() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final Image getIcon() {
        return icon;
    }

}
