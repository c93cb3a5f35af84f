package nortania;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Turns characters into a byte stream.
 */
public interface WriterFactory
{
	@NotNull
	Writer createWriter( @NotNull OutputStream out ) throws IOException;
}
