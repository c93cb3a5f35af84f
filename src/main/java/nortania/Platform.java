/*
 * Detects the running windowing platform from the os.name property and recognises platform names
 * inside dot-separated strings. Each platform is one shared instance, so identity comparison
 * works; needsWheelData and needsPlaceholder compare current this way.
 */
package nortania;

import java.util.List;

public final class Platform
{
	private static Platform WIN32 = new Platform("win32.win32");
	private static Platform COCOA = new Platform("cocoa.macosx");
	private static Platform GTK_LINUX = new Platform("gtk.linux");
	private static Platform GTK_SOLARIS = new Platform("gtk.solaris");
	private static Platform GTK_FREEBSD = new Platform("gtk.freebsd");
	/**
	 * Set by the static initializer. It is null on an unrecognised system, which makes both needs
	 * checks return false.
	 */
	public static Platform current;
	
	public static Platform parsePlatform(final String s) {
		if (s == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final List parts;
		// Only the last four parts count. The fourth and third from the end form the toolkit, the
		// second from the end is the architecture, and the final part is ignored. If the split
		// yields a, gtk, linux, x86_64, jar, the toolkit is gtk.linux and the result is GTK_LINUX.
		if ((parts = Strings.split(s, ".", false)).size() < 4) {
			return null;
		}
		final String toolkit = (String)parts.get(parts.size() - 4) + "." + (String)parts.get(parts.size() - 3);
		final String arch = (String)parts.get(parts.size() - 2);
		if (Platform.WIN32.name.equals(toolkit) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return Platform.WIN32;
		}
		if (Platform.GTK_LINUX.name.equals(toolkit) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return Platform.GTK_LINUX;
		}
		if (Platform.COCOA.name.equals(toolkit) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return Platform.COCOA;
		}
		// Solaris accepts sparc in place of x86_64.
		if (Platform.GTK_SOLARIS.name.equals(toolkit) && ("x86".equals(arch) || "sparc".equals(arch))) {
			return Platform.GTK_SOLARIS;
		}
		if (Platform.GTK_FREEBSD.name.equals(toolkit) && ("x86".equals(arch) || "x86_64".equals(arch))) {
			return Platform.GTK_FREEBSD;
		}
		return null;
	}
	
	private final String name;
	
	private Platform(final String name) {	super();
		this.name = name;
	}
	
	/**
	 * Only win32 reroutes wheel events (MouseWheelFilter), which reads the listener from widget data.
	 */
	public static boolean needsWheelData() {
		return current == WIN32;
	}

	/**
	 * GTK measures an empty text field too small, so IncrementalSearch measures it holding a space.
	 */
	public static boolean needsPlaceholder() {
		return current == GTK_LINUX || current == GTK_SOLARIS || current == GTK_FREEBSD;
	}

	@Override
	public final String toString() {
		return this.name;
	}
	
	static {
		// Runs after the constants above are assigned, because static initializers execute in
		// textual order; otherwise current would end up null.
		final String property;
		if ((property = System.getProperty("os.name")).startsWith("Windows")) {
			Platform.current = Platform.WIN32;
		}
		else if (property.startsWith("Linux")) {
			Platform.current = Platform.GTK_LINUX;
		}
		else if (property.startsWith("Mac")) {
			Platform.current = Platform.COCOA;
		}
		else if (property.startsWith("SunOS")) {
			Platform.current = Platform.GTK_SOLARIS;
		}
		else if (property.startsWith("FreeBSD")) {
			Platform.current = Platform.GTK_FREEBSD;
		}
		else {
			Platform.current = null;
		}
	}
}
