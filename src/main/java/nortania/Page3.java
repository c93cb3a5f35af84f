package nortania;

/**
 * Checks one input item of a page; a failure makes the page invalid, with the exception's message
 * shown, if it has one.
 */
public interface Page3
{
	void process(ChangeEvent item) throws OperationException;
}
