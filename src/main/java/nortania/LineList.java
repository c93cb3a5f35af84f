package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one file, in order.
 */
public final class LineList
{
	private List<Line> lines;

	LineList( List<Line> lines )
	{
		this.lines = lines;
	}

	public int getCount()
	{
		return lines.size();
	}

	public Line getLine( int index )
	{
		return lines.get( index );
	}

	/**
	 * Drops the lines; the list is empty afterwards.
	 */
	void clear()
	{
		lines = new ArrayList<Line>( 0 );
	}
}
