package nortania;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content that can be read from the start any number of times.
 */
public interface ContentSource
{
	/**
	 * A new stream at the start of the content; the caller closes it.
	 */
	InputStream openStream() throws IOException;
}
