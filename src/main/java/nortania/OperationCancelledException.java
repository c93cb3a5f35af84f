package nortania;

/**
 * A cancelled network operation.
 */
public final class OperationCancelledException extends CancelledException
{
}
