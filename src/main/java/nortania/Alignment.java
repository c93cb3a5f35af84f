package nortania;

/**
 * Marks rows of different grids that belong together, such as a field's row in a dialog and the
 * same row inside the field's own panel. The grids do not yet match such rows up.
 */
public final class Alignment {
}
