package nortania;

public abstract class DefaultValueSource extends ExclusionMatcher
{
	protected DefaultValueSource(boolean c)
	{
		super(c);
	}

	@Override
	protected MatcherSource createSource()
	{
		// Every instance uses a source created with true and MatchMode.DEFAULT.
		final MatcherSource source=TextMatchers.create(true,MatchMode.DEFAULT);
		assert source!=null;
		return source;
	}
}
