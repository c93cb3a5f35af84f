package nortania;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The encoding a file is read and written with: a named charset, or AUTO, which follows the byte
 * order mark and otherwise uses the platform's default charset.
 */
public final class FileEncoding
{
	public static final FileEncoding AUTO = new FileEncoding( null );

	private final String charsetName;

	public FileEncoding( @Nullable String charsetName )
	{
		this.charsetName = charsetName;
	}

	/**
	 * An encoder that reads and writes with this encoding; with AUTO it writes the byte order mark
	 * it read last.
	 */
	public @NotNull Encoder createEncoder( @Nullable LineSeparator separator )
	{
		if ( charsetName == null )
			return new BomEncodingHandler( new InputStreamReaderFactory(), new WriterFactory()
			{
				public @NotNull Writer createWriter( @NotNull OutputStream out )
				{
					return new OutputStreamWriter( out );
				}
			}, separator, true );

		return new BomEncodingHandler( new ReaderFactory()
		{
			public @NotNull Reader createReader( @NotNull InputStream in ) throws IOException
			{
				return new InputStreamReader( in, charsetName );
			}
		}, new WriterFactory()
		{
			public @NotNull Writer createWriter( @NotNull OutputStream out ) throws IOException
			{
				return new OutputStreamWriter( out, charsetName );
			}
		}, separator, false );
	}

	@Override
	public String toString()
	{
		return charsetName != null ? charsetName : "Auto-detect";
	}
}
