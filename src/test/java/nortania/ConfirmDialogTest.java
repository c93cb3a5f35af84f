package nortania;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A confirmation, as the synchronization asks before it copies: the affirming button reports 2,
 * closing the window reports -1.
 */
public class ConfirmDialogTest {
	private Display display;
	private Shell parent;
	private final int[] result = {0};
	private CheckBoxDialog dialog;

	@Before
	public void setUp() {
		display = Display.getDefault();
		parent = new Shell(display);
		DialogOwner owner = owner(parent);
		dialog = new CheckBoxDialog("Synchronize", "2 files", "Press Cancel to abort.", "Synchronize", false, null, owner);
		dialog.open(new ResultListener() {
			public void onResult(int value) {
				result[0] = value;
			}
		});
	}

	@After
	public void tearDown() {
		parent.dispose();
	}

	@Test
	public void theAffirmingButtonReportsTwo() {
		Button ok = findButton(dialog.getShell(), "Synchronize");
		ok.notifyListeners(SWT.Selection, new Event());
		waitForResult();
		assertEquals(2, result[0]);
	}

	@Test
	public void closingTheWindowReportsMinusOne() {
		dialog.getShell().close();
		waitForResult();
		assertEquals(-1, result[0]);
	}

	private void waitForResult() {
		long end = System.currentTimeMillis() + 5000;
		while (result[0] == 0 && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private static Button findButton(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && ((Button)child).getText().replace("&", "").equals(text)) {
				return (Button)child;
			}
			if (child instanceof Composite) {
				try {
					return findButton((Composite)child, text);
				} catch (AssertionError e) {
					// not in this branch
				}
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** A dialog owner whose dialogs open over the given shell; it tracks nothing. */
	static DialogOwner owner(final Shell shell) {
		return new DialogOwner() {
			public Shell getShell() {
				return shell;
			}

			public boolean attach(Dialog2 dialog) {
				return true;
			}

			public void detach(Dialog2 dialog) {
			}
		};
	}
}
