/*
 * Reports whether backward and forward navigation are possible, and whether it is ignored.
 */
package nortania;

public interface HistoryNavigator {
	boolean hasPrevious();

	boolean hasNext();

	boolean isIgnored();
}
