/*
 * Adds previous and next stepping, with availability checks, to a NavigableView.
 */
package nortania;

public interface MergeNavigation extends NavigableView {

    boolean hasPrevious();

    boolean hasNext();

    void gotoPrevious();

    void gotoNext();
}
