package nortania;

/**
 * The text that asks to confirm a synchronization.
 */
final class SyncSummary
{
	private SyncSummary()
	{
	}

	/**
	 * For example, 1 file and 2048 bytes give "Synchronize 1 file (2 KB)?".
	 */
	public static String format(int fileCount, int byteCount)
	{
		StringBuilder builder = new StringBuilder("Synchronize ");
		builder.append(fileCount).append(fileCount == 1 ? " file" : " files");
		builder.append(" (").append(formatSize(byteCount)).append(")?");
		return builder.toString();
	}

	private static String formatSize(long bytes)
	{
		if (bytes < 1024)
		{
			return bytes + (bytes == 1 ? " byte" : " bytes");
		}
		if (bytes < 1024 * 1024)
		{
			return (bytes + 1023) / 1024 + " KB";
		}
		return (bytes + 1024 * 1024 - 1) / (1024 * 1024) + " MB";
	}
}
