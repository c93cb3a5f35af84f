package nortania;

import java.io.IOException;
import java.io.Reader;

/**
 * Tells text from binary content: content with a NUL character among its first characters is
 * binary.
 */
public final class TextDetector
{
	static final int CHECKED_CHARS = 65536;

	public boolean isText( Reader reader ) throws IOException
	{
		final char[] buffer = new char[4096];
		int checked = 0;
		while ( checked < CHECKED_CHARS )
		{
			final int count = reader.read( buffer, 0, Math.min( buffer.length, CHECKED_CHARS - checked ) );
			if ( count == -1 )
				break;
			for ( int i = 0; i < count; i++ )
				if ( buffer[i] == 0 )
					return false;
			checked += count;
		}
		return true;
	}
}
