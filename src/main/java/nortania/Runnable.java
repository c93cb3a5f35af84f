/*
 * Re-declares the run method of java.lang.Runnable under this package's own name.
 */
package nortania;

public interface Runnable extends java.lang.Runnable {
	void run();
}
