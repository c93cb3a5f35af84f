package nortania;

/**
 * Asked by LineReaderBase before each line: once ignored, reading stops.
 */
public interface ReadContext
{
	boolean isIgnored();
}
