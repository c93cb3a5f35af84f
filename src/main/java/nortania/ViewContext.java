package nortania;

/**
 * The window a preview belongs to.
 */
public interface ViewContext
{
}
