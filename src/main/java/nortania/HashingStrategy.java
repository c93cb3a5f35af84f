package nortania;

import java.io.File;

/**
 * How StrategyHashMap and StrategyHashSet hash and compare their keys.
 */
public abstract class HashingStrategy
{
	/** hashCode and equals. */
	public static final HashingStrategy HASH_CODE = new HashingStrategy()
	{
		public int computeHash(Object o)
		{
			return o.hashCode();
		}

		public boolean isEqual(Object a, Object b)
		{
			return a == b || a.equals(b);
		}
	};

	/** Object identity. */
	public static final HashingStrategy IDENTITY = new HashingStrategy()
	{
		public int computeHash(Object o)
		{
			return System.identityHashCode(o);
		}

		public boolean isEqual(Object a, Object b)
		{
			return a == b;
		}
	};

	/**
	 * Files by absolute path; case is ignored on Windows and macOS, whose file systems ignore it.
	 */
	public static final HashingStrategy FILES = new HashingStrategy()
	{
		public int computeHash(Object o)
		{
			return key(o).hashCode();
		}

		public boolean isEqual(Object a, Object b)
		{
			return a == b || key(a).equals(key(b));
		}

		private String key(Object o)
		{
			if (!(o instanceof File))
			{
				return String.valueOf(o.hashCode());
			}
			final String path = ((File)o).getAbsolutePath();
			return Platform2.isWindows() || Platform2.isMac() ? path.toLowerCase() : path;
		}
	};

	public abstract int computeHash(Object o);

	public abstract boolean isEqual(Object a, Object b);
}
