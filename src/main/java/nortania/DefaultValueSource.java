/*
 * Text matcher base whose source defaults to a StandardViewerContent in DEFAULT mode and whose
 * text extraction goes to the abstract getText.
 */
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
		final MatcherSource source=createContentProvider();
		assert source!=null;
		return source;
	}

	protected ViewerContent createContentProvider()
	{
		return new StandardViewerContent(ViewerContentMode.DEFAULT);
	}

	@Override
	protected final String extractText(Object object)
	{
		return getText(object);
	}

	public abstract String getText(Object object);
}
