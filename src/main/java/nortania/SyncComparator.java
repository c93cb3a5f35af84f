/*
 * Compares two entries on the left or right side by index.
 */
package nortania;

public interface SyncComparator {
    boolean isLeftEqual(int index1, int index2) throws DiffException;
    boolean isRightEqual(int index1, int index2) throws DiffException;
}
