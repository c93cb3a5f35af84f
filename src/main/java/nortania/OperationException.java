package nortania;

/**
 * Thrown when running an item fails.
 */
public final class OperationException extends Exception {
    /**
     * With no message, execute shows the caller's fallback text instead.
     */
    public OperationException() {
    }

    public OperationException(final String message) {
        super(message);
    }
}
