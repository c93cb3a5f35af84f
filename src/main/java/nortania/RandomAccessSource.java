package nortania;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lines of an open file from its start. A line ends after "\n", after "\r\n" or after a
 * "\r" that no "\n" follows; the last line may have no separator.
 */
public final class RandomAccessSource
{
	private final RandomAccessFile file;

	public RandomAccessSource( RandomAccessFile file )
	{
		this.file = file;
	}

	LineList readLines( int bufferSize ) throws IOException
	{
		final List<Line> lines = new ArrayList<Line>();
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		final byte[] buffer = new byte[bufferSize];
		boolean afterCr = false;
		file.seek( 0 );
		for ( int count = file.read( buffer ); count != -1; count = file.read( buffer ) )
		{
			for ( int i = 0; i < count; i++ )
			{
				final byte b = buffer[i];
				if ( afterCr && b != '\n' )
				{
					lines.add( new Line( line.toByteArray() ) );
					line.reset();
				}
				line.write( b );
				afterCr = b == '\r';
				if ( b == '\n' )
				{
					lines.add( new Line( line.toByteArray() ) );
					line.reset();
				}
			}
		}
		if ( line.size() > 0 )
			lines.add( new Line( line.toByteArray() ) );
		return new LineList( lines );
	}
}
