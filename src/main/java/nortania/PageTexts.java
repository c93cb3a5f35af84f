package nortania;

/**
 * The texts of the licence setup page: its title and, for each of its three options, the option's
 * label and the text explaining it.
 */
public final class PageTexts
{
	private final String title;
	private final String firstKey;
	private final String firstPath;
	private final String secondKey;
	private final String secondPath;
	private final String thirdKey;
	private final String thirdPath;

	public PageTexts(String title, String firstKey, String firstPath, String secondKey, String secondPath, String thirdKey, String thirdPath)
	{
		this.title = title;
		this.firstKey = firstKey;
		this.firstPath = firstPath;
		this.secondKey = secondKey;
		this.secondPath = secondPath;
		this.thirdKey = thirdKey;
		this.thirdPath = thirdPath;
	}

	public String getTitle()
	{
		return title;
	}

	public String getFirstKey()
	{
		return firstKey;
	}

	public String getFirstPath()
	{
		return firstPath;
	}

	public String getSecondKey()
	{
		return secondKey;
	}

	public String getSecondPath()
	{
		return secondPath;
	}

	public String getThirdKey()
	{
		return thirdKey;
	}

	public String getThirdPath()
	{
		return thirdPath;
	}
}
