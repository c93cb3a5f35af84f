package nortania;

/**
 * The error state of a compare context.
 */
public interface ErrorState {
}
