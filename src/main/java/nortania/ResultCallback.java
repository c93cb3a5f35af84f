package nortania;

/**
 * Receives the value that a dialog, a chooser or a menu command produces.
 */
public interface ResultCallback<T>
{
	void onResult(T value);
}
