package nortania;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text of one file: read with its encoding, byte order mark and line separator, and saved with
 * the same.
 */
public final class FileContent
{
	private final File file;
	private final FileEncoding encoding;
	private Encoder encoder;
	private boolean endsWithSeparator;

	public FileContent( @NotNull File file )
	{
		this( file, FileEncoding.AUTO );
	}

	public FileContent( @NotNull File file, @NotNull FileEncoding encoding )
	{
		this.file = file;
		this.encoding = encoding;
	}

	public @NotNull File getFile()
	{
		return file;
	}

	/**
	 * Text unless a NUL character appears among the first characters read with this encoding.
	 */
	public boolean isText() throws IOException
	{
		final Reader reader = encoding.createEncoder( null ).createReader( new BufferedInputStream( new FileInputStream( file ) ) );
		try
		{
			return new TextDetector().isText( reader );
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * The lines without their separators. The encoding, the byte order mark and the separator of
	 * the first line are kept for save; a file of one line gets the platform's separator.
	 */
	public @NotNull List<String> readLines() throws IOException
	{
		final byte[] bytes = Files.readAllBytes( file.toPath() );
		final LineSeparator separator = LineSeparator.detect( decode( encoding.createEncoder( null ), bytes ) );
		encoder = encoding.createEncoder( separator != null ? separator : LineSeparator.PLATFORM );
		final String text = decode( encoder, bytes );

		final List<String> lines = new ArrayList<String>();
		int start = 0;
		for ( int i = 0; i < text.length(); i++ )
		{
			final char c = text.charAt( i );
			if ( c == '\n' || c == '\r' )
			{
				lines.add( text.substring( start, i ) );
				if ( c == '\r' && i + 1 < text.length() && text.charAt( i + 1 ) == '\n' )
					i++;
				start = i + 1;
			}
		}
		endsWithSeparator = start == text.length() && start > 0;
		if ( start < text.length() )
			lines.add( text.substring( start ) );
		return lines;
	}

	/**
	 * The encoder of the last readLines, or null before the first.
	 */
	public @Nullable Encoder getEncoder()
	{
		return encoder;
	}

	/**
	 * Writes the lines with what readLines found: encoding, byte order mark, separator, and a
	 * separator after the last line when the file had one.
	 */
	public void save( @NotNull List<String> lines ) throws IOException
	{
		if ( encoder == null )
			throw new IllegalStateException( "not read: " + file );
		final String separator = encoder.getSeparator().getText();
		final OutputStream out = new FileOutputStream( file );
		try
		{
			final Writer writer = encoder.createWriter( out );
			for ( int i = 0; i < lines.size(); i++ )
			{
				writer.write( lines.get( i ) );
				if ( i < lines.size() - 1 || endsWithSeparator )
					writer.write( separator );
			}
			writer.flush();
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * True when both files hold the same bytes; false when either cannot be read.
	 */
	public boolean sameContent( @NotNull FileContent other )
	{
		try
		{
			return Files.mismatch( file.toPath(), other.file.toPath() ) == -1L;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	private static String decode( Encoder encoder, byte[] bytes ) throws IOException
	{
		final Reader reader = encoder.createReader( new ByteArrayInputStream( bytes ) );
		final StringBuilder text = new StringBuilder( bytes.length );
		final char[] buffer = new char[8192];
		for ( int count = reader.read( buffer ); count != -1; count = reader.read( buffer ) )
			text.append( buffer, 0, count );
		return text.toString();
	}
}
