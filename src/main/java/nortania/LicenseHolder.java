package nortania;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * License source for this product. It logs under "nortania.license".
 */
public final class LicenseHolder extends LocalFileSystem
{
	@NotNull
	public static LocalFileSystem load (@NotNull File licensePath, @NotNull FileInfo fileInfo)
	{
		return new LicenseHolder (licensePath, fileInfo);
	}

	private LicenseHolder (@NotNull File licensePath, FileInfo fileInfo)
	{
		super (licensePath, fileInfo, LoggerFactory.getLogger ("nortania.license"));
	}

	/**
	 * Always exactly one entry, built anew on every call, in an immutable list.
	 */
	@Override
	protected final List getLicenseEntries ()
	{
		return Collections.singletonList (new LicenseEntry ("AaWp-NN7VH-P1J0N-8Oc4L-V>CTN-10ia0-KXOB2-WJhlh-qmPL",
				"286-HWyPZ-c9sgR-Ivgc5-8<<N", false));
	}
}
