package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class StrategyHashMapTest
{
	@Test
	public void hashCodeStrategyFindsEqualKeysAndReplacesValues()
	{
		final Map map = StrategyHashMap.newHashMap();
		assertNull(map.put("key", "one"));
		assertEquals("one", map.put(new String("key"), "two"));
		assertEquals(1, map.size());
		assertEquals("two", map.get("key"));

		map.put(null, "null key");
		assertEquals("null key", map.get(null));
		assertEquals("two", map.remove("key"));
		assertFalse(map.containsKey("key"));
		assertEquals(1, map.size());
	}

	@Test
	public void growingKeepsEveryEntry()
	{
		final Map map = new StrategyHashMap();
		for (int i = 0; i < 100; i++)
		{
			map.put(Integer.valueOf(i), "v" + i);
		}
		assertEquals(100, map.size());
		for (int i = 0; i < 100; i++)
		{
			assertEquals("v" + i, map.get(Integer.valueOf(i)));
		}
	}

	@Test
	public void identityStrategyKeepsEqualKeysApart()
	{
		final Map map = StrategyHashMap.newIdentityMap();
		final String a = new String("key");
		final String b = new String("key");
		map.put(a, "a");
		map.put(b, "b");
		assertEquals(2, map.size());
		assertEquals("a", map.get(a));
		assertFalse(map.containsKey("key"));
	}

	@Test
	public void filesStrategyMatchesRelativeAndAbsolutePaths()
	{
		final Map map = new StrategyHashMap(HashingStrategy.FILES);
		map.put(new File("some/file.txt"), "locked");
		assertTrue(map.containsKey(new File("some/file.txt").getAbsoluteFile()));
		assertFalse(map.containsKey(new File("some/other.txt")));
	}
}
