package nortania;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Single instance built once in the static initializer. getSize returns the build number, and
 * getOwner returns the version "3.3".
 */
public final class ProductInfo implements FileInfo
{
	private static final ProductInfo INSTANCE;

	private final Date buildDate;
	private final int buildNumber;
	private final Date releaseDate;
	private final Date expiryDate;

	public static ProductInfo getInstance ()
	{
		return INSTANCE;
	}

	private ProductInfo ()
	{
		this.buildDate = WidgetSizes.createDate (2013, 4, 19);
		this.buildNumber = UpdatePaths.readBuildNumber ("/nortania/build");
		this.releaseDate = WidgetSizes.createDate (2013, 4, 19);
		// With no expiry date, isExpired always returns false.
		this.expiryDate = null;
	}

	public final String getPath ()
	{
		// Falls back to "3.3" when "displayedVersion" has no value.
		return Constants.getString ("displayedVersion", "3.3");
	}

	public final String getName ()
	{
		return "miratra.nortania." + "release-3.3";
	}

	public final Date getModifiedDate ()
	{
		return this.releaseDate;
	}

	public final int getSize ()
	{
		return this.buildNumber;
	}

	public final String getOwner ()
	{
		return "3.3";
	}

	public final boolean isPrerelease ()
	{
		return false;
	}

	public final Date getCreatedDate ()
	{
		return this.buildDate;
	}

	@Nullable
	public final Date getExpiryDate ()
	{
		return this.expiryDate;
	}

	public final boolean isExpired ()
	{
		if (this.expiryDate == null)
		{
			return false;
		}

		Date now = new Date ();
		return now.after (this.expiryDate);
	}

	public static String getVersionString ()
	{
		return INSTANCE.getOwner ();
	}

	static
	{
		INSTANCE = new ProductInfo ();
	}
}
