package nortania;

final class Token
{
	private final boolean significant;
	private final String word;
	private final int position;


	/**
	 * The word must be non-empty and the position non-negative. Significance comes from the
	 * original first character, so "file" is insignificant but is stored as "FILE".
	 */
	public Token(String word, int position)
	{
		Assert2.check(word.length()>0);
		Assert2.check(position>=0);

		final char firstCh = word.charAt(0);
		// Tokens starting with an uppercase letter (including the German umlauts)
		// or with a digit are significant.
		significant = (firstCh>='A' && firstCh<='Z') || (firstCh=='Ä') || (firstCh=='Ö') ||
									(firstCh=='Ü') || (firstCh >= '0' && firstCh <= '9');
		this.word = word.toUpperCase();
		this.position = position;
	}


	public final String toString()
	{
		return "\"" + word + "\", " + position;
	}


	public final String getWord()
	{
		return word;
	}


	public final int getPosition()
	{
		return position;
	}


	public final boolean isSignificant()
	{
		return significant;
	}
}
