/*
 * Supplies a row count and a text label for each row index.
 */
package nortania;

public interface RowLabelSource {

    int getRowCount();

    String getRowLabel(final int row);
}
