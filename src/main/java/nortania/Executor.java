/*
 * A task with a single no-argument execute method.
 */
package nortania;

public interface Executor {
	void execute();
}
