package nortania;

import org.jetbrains.annotations.NotNull;

abstract class ExclusionMatcher
{
	private final boolean multiValued;
	
	protected abstract String extractText( Object object );
	
	protected abstract MatcherSource createSource();
	
	protected ExclusionMatcher( boolean multiValued )
	{
		this.multiValued = multiValued;
	}
	
	@NotNull
	public TextMatcher lookup( @NotNull String module )
	{
		if( module == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		final TextMatcher matcher = createSource().find( module );
		
		if( matcher == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return matcher;
	}
	
	public boolean matches( @NotNull TextMatcher module, @NotNull Object item )
	{
		if( module == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if( item == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		String text;
		if( (text=extractText( item ))==null )
		{
			return false;
		}
		if( multiValued )
		{
			// Values are separated by NUL characters
			int start=0;
			for(;;)
			{
				final int end;
				end=text.indexOf( '\u0000', start );
				final String part;
				if( end>=0 )
				{
					part=text.substring( start, end );
				}
				else
				{
					part=text.substring( start );
				}
				if( module.matches(part) )
				{
					return true;
				}
				if( (start=end+1)<=0 )
				{
					break;
				}
			}
			return false;
		}
		return module.matches(text);
	}
}
