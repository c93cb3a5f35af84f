package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a byte stream into characters.
 */
public interface ReaderFactory
{
	@NotNull
	Reader createReader( @NotNull InputStream in ) throws IOException;
}
