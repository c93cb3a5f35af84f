package nortania;

/**
 * Inside this package, an unqualified Runnable means this interface, not java.lang.Runnable.
 */
public interface Runnable {
	void run();
}
