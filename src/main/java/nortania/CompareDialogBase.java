package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A path field of the welcome window: label, text and a Browse button. getLabel is the form item
 * (label and text) to place and the input item that errors point at.
 */
abstract class CompareDialogBase {
	private final Label label;
	private final Text text;
	private final Button browseButton;
	private final DialogOwner owner;
	private final List listeners = new ArrayList();
	private final PathField field = new PathField();

	protected CompareDialogBase(CompareDialogBuilder builder, DialogOwner owner, boolean unused, @NotNull Composite parent) {
		this.label = builder.getLabel();
		this.text = builder.getPathField();
		this.owner = owner;
		this.browseButton = new Button(parent, SWT.PUSH);
		this.browseButton.setText("Browse...");
	}

	/**
	 * Opens the chooser that fits the mode, starting at startPath; the choice goes to callback.
	 */
	protected abstract void startCompare(File startPath, @NotNull DialogOwner owner, @NotNull ResultCallback callback);

	protected final void init() {
		this.browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				startCompare(getPath(), owner, new ResultCallback() {
					public void onResult(Object value) {
						if (value != null) {
							setPath(String.valueOf(value));
						}
					}
				});
			}
		});
	}

	/**
	 * Tells the listeners of a change of the text.
	 */
	protected final Runnable getCallback() {
		return new Runnable() {
			public void run() {
				for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
					((ChangeListener2)it.next()).onChange(field);
				}
			}
		};
	}

	public final void addChangeListener(@NotNull ChangeListener2 listener) {
		this.listeners.add(listener);
	}

	/**
	 * The path typed or chosen, or null while the text is empty.
	 */
	public final File getPath() {
		String path = this.text.getText().trim();
		return path.isEmpty() ? null : new File(path);
	}

	public final void setPath(File path) {
		setPath(path != null ? path.getPath() : "");
	}

	public final void setPath(String path) {
		this.text.setText(path != null ? path : "");
	}

	public final Control getControl() {
		return this.text;
	}

	public final PathField getLabel() {
		return this.field;
	}

	public final Button getBrowseButton() {
		return this.browseButton;
	}

	public final void addMnemonics(@NotNull MnemonicAssigner mnemonics) {
		mnemonics.addLabel(this.label);
		mnemonics.addButton(this.browseButton);
	}

	public final void setEnabled(boolean enabled) {
		this.label.setEnabled(enabled);
		this.text.setEnabled(enabled);
		this.browseButton.setEnabled(enabled);
	}

	/**
	 * Gives the text the focus.
	 */
	public final void refresh() {
		this.text.setFocus();
	}

	final class PathField implements FormItem, ChangeEvent {
		public Control getLabel() {
			return label;
		}

		public Control getField() {
			return text;
		}

		public boolean isFieldVerticalGrab() {
			return false;
		}

		public void attach(@NotNull ChangeListener2 listener) {
			addChangeListener(listener);
		}

		public boolean isRunnable() {
			return text.isEnabled();
		}
	}
}
