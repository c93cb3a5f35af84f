package nortania;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a stream in the encoding its byte order mark names (UTF-8, UTF-16LE or UTF-16BE), skipping
 * the mark; a stream without a mark is left to the given factory. detectEncoding then tells the
 * encoding of the mark last read.
 */
public class EncodingStreamBase implements ReaderFactory
{
	private final ReaderFactory fallback;
	private volatile String encoding;

	public EncodingStreamBase( @NotNull ReaderFactory fallback )
	{
		this.fallback = fallback;
	}

	@NotNull
	public Reader createReader( @NotNull InputStream in ) throws IOException
	{
		final InputStream stream = in.markSupported() ? in : new BufferedInputStream( in );
		stream.mark( 3 );
		final int b0 = stream.read();
		final int b1 = stream.read();
		if ( b0 == 0xFF && b1 == 0xFE )
			return open( stream, "UTF-16LE" );
		if ( b0 == 0xFE && b1 == 0xFF )
			return open( stream, "UTF-16BE" );
		if ( b0 == 0xEF && b1 == 0xBB && stream.read() == 0xBF )
			return open( stream, "UTF-8" );
		stream.reset();
		encoding = null;
		return fallback.createReader( stream );
	}

	/**
	 * The encoding named by the byte order mark of the last stream read, or null when it had none.
	 */
	@Nullable
	public String detectEncoding()
	{
		return encoding;
	}

	private Reader open( InputStream stream, String name ) throws IOException
	{
		encoding = name;
		return new InputStreamReader( stream, name );
	}
}
