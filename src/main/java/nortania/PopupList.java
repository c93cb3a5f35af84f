/*
 * Completion popup: a dialog holding a table of item descriptions, placed just below the caret of
 * the owner's text control. resetControls re-queries the owner's provider, closing the popup when
 * the result is empty and otherwise refilling and repositioning it. open installs a
 * DismissListener that closes the popup on outside clicks, focus loss or host shell moves, and
 * close removes it. Table rows and the item list share indices, so a row index maps directly to an
 * item.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class PopupList extends SmartPopupDialog {
	final CompletionTrigger owner;
	/**
	 * Null until createInnerComposite runs; isTableReady guards the uses that can happen before
	 * creation or after disposal.
	 */
	Table table;

	private List items;
	
	public PopupList(CompletionTrigger owner, List items) {
		super(owner.control.getShell(), SWT.ON_TOP | SWT.NO_FOCUS, false, false, false, false, false, null, null);
        this.owner = owner;
		this.items = items;
	}

    @Override
    protected final Control createInnerComposite(Composite parent) {
    	table = new Table(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        // table is assigned first so setItems fills rows instead of only storing the list.
        setItems(items);
    	table.setHeaderVisible(false);
        table.addSelectionListener(new DefaultSelectionListener(this));
        return table;
    }

    @Override
    protected final void prepareOpen() {
        Point controlOrigin = owner.control.getDisplay().map(owner.control.getParent(), null, owner.control.getLocation());
        Rectangle caret = owner.textField.getCaretBounds();

        // Screen position of the caret: the control origin in display coordinates plus the caret
        // offset, shifted 3 px right; y starts below the caret line.
        int x = controlOrigin.x + 3 + caret.x;
        int y = controlOrigin.y + caret.y + caret.height;

        GridData data = new GridData(GridData.FILL_BOTH);
        // Shows at most 10 rows; 25 items with 18 px rows give a 180 px height hint.
        data.heightHint = Math.min(10, items.size()) * table.getItemHeight();
        data.widthHint = -1;
        table.setLayoutData(data);
        getShell().pack();

        Point size = getShell().getSize();
        Rectangle shellBounds = new Rectangle(x, y, size.x, size.y);
        // A constrained y smaller than the requested one is taken as no room below; the upper
        // placement then ends the popup at the control's top edge (origin y minus popup height).
        shellBounds = getConstrainedShellBounds(shellBounds);

        // show the popup above the control if it does not fit below the caret
        if (shellBounds.y < y)
            getShell().setLocation(x, controlOrigin.y - size.y);
        else
            getShell().setLocation(x, y);
    }
    
    final void resetControls() {
    	List items = owner.lookupItems();
   		// An empty result is stored before closing, so getSelectedItem finds nothing afterwards.
   		if (items.isEmpty()) {
   	   		this.items = items;
   			close();
   		} else {
   	   		setItems(items);
   	   		prepareOpen();
   		}
    }

    private void setItems(List items) {
    	this.items = items;
    	if (!isTableReady()) return;
        int count = items.size();
        table.setRedraw(false);
        // setItemCount grows or shrinks the rows to match, so each row index lines up with the
        // list index used in getSelectedItem.
        table.setItemCount(count);
        TableItem[] children = table.getItems();
    	for (int i = 0; i < children.length; i++) {
    		TableItem item = children[i];
            SyncItem2 itemValue = (SyncItem2) items.get(i);
    		String desc;
    		// Null items show as an empty row; otherwise the description wins over the label.
    		if (itemValue == null) {
    			desc = "";
    		} else {
    			String description = itemValue.getDescription();
    			desc = description != null ? description : itemValue.getLabel();
    		}
    		item.setText(desc);
    	}
    	table.setRedraw(true);
    	// The first row is selected after each non-empty refill, so Enter has an item to apply.
    	if (items.size() > 0)
    		selectIndex(0);
    }
    
    final boolean isTableReady() {
    	return table != null && !table.isDisposed();
    }

    final SyncItem2 getSelectedItem() {
    	if (!isTableReady()) return null;
    	int index = table.getSelectionIndex();
    	if (index >= 0 && index < this.items.size()) 
    		return (SyncItem2) this.items.get(index);
    	return null;
    }

	void selectIndex(int i) {
        // Negative indices raise an SWT invalid-argument error; indices past the item list are
        // ignored.
        if (i < 0) SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		if (!isTableReady()) return;
		if (i >= items.size()) return;
		table.setSelection(i);
        table.showSelection();
	}
	
	private DismissListener dismissListener;

    @Override
    public final int open() {
		int r = super.open();
		// dismissListener is created on the first open and close uses it, so close expects open to
		// have run.
		if (dismissListener == null) dismissListener = new DismissListener(this);
        dismissListener.installListeners();
		return r;
	}

    @Override
	public final boolean close() {
		dismissListener.uninstallListeners();
		return super.close();
	}
	
    private Listener keyListener;
	/**
	 * One PopupKeyListener per popup, created lazily and reused for every forwarded event.
	 */
	final Listener getKeyListener() {
		if (keyListener == null)	
			keyListener = new PopupKeyListener(this);
		return keyListener;
	}
}
