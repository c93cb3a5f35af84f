/*
 * Lazy content for a virtual TableViewer. inputChanged keeps the input list, or a sorted copy of
 * it when a comparator is set. The viewer then asks updateElement for each index it needs, and
 * refresh re-sorts. getItems exposes either the sorted rows or the raw viewer input as an
 * unmodifiable list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

final class LazyRowContent extends ContentProviderBase implements ILazyContentProvider {
	private final TableViewer viewer;


	public LazyRowContent(TableViewer viewer) {
	    this.viewer = viewer;
	}


	/**
	 * Either a sorted copy of the input, the input list itself when there is no comparator, or
	 * null.
	 */
	private List rows;


	public final void updateElement(int index)
	{
	    if (this.rows == null)
	        return;
	
	    // Indices outside the rows are ignored.
	    if (index < 0 || index >= this.rows.size())
	        return;
	
	    this.viewer.replace(this.rows.get(index), index);
	}

    @Override
    public final void inputChanged(Viewer changedViewer, Object oldInput, Object newInput) {
        if (newInput != null && this.comparator != null) {
            // Sorts a copy so that the caller's list keeps its order. If Collections.sort throws
            // IllegalArgumentException, for example on a comparator that breaks its contract, the
            // error is logged and the copy is kept as it is.
            this.rows = new ArrayList((List) newInput);
            try {
                Collections.sort(this.rows, this.comparator);
            }
            catch (IllegalArgumentException ex) {
                ColumnTable.log.error("error sorting " + this.rows.size() + " rows by " + this.comparator.toString(), ex);
            }
            return;
        }
        // With no comparator, rows is the input list itself, or null.
        this.rows = (List) newInput;
    }

    @Override
    public final void refresh()
    {
        if (this.rows == null || this.comparator == null)
        {
            return;
        }
        // Sorts in place. When the input was taken without a comparator, this reorders the
        // caller's list.
        Collections.sort(this.rows, this.comparator);
    }


    public final List getItems(final boolean pending)
    {
        // With pending set, the result is the sorted rows; otherwise it is the viewer's unsorted
        // input. A null list gives an empty list.
        final List l = pending ? rows : (List) viewer.getInput();
        return l != null ? Collections.unmodifiableList(l) : Collections.emptyList();
    }
}
