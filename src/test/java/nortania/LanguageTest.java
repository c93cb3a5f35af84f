package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The highlighting language comes from the file name's patterns.
 */
public class LanguageTest {
	@Test
	public void picksTheLanguageByFileName() {
		TextFactory factory = new TextFactory();
		assertEquals("Java", factory.create("/src/Main.java"));
		assertEquals("Python", factory.create("script.py"));
		assertNull(factory.create("notes.txt"));
	}
}
