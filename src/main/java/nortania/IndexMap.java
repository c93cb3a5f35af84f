/*
 * Translates left and right indices and reports each side's count.
 */
package nortania;

public interface IndexMap {
	public abstract int mapLeft(int leftIndex);
	public abstract int mapRight(int rightIndex);

	public abstract int getLeftCount();
	public abstract int getRightCount();
}
