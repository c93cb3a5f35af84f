package nortania;

/**
 * Makes an object on request.
 */
public interface Supplier
{
	Object create();
}
