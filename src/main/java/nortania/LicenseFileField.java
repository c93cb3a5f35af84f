package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutUtils;

/**
 * A labelled file path field with a Browse button. The field itself is the form item to place (its
 * label and text) and the input item whose changes a page checks; the Browse button is placed on
 * its own.
 */
public final class LicenseFileField implements FormItem, ChangeEvent {
	private final Label label;
	private final Text text;
	private final Button browseButton;
	private final List listeners = new ArrayList();

	private LicenseFileField(String labelText, Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		this.label.setText(labelText + ":");
		this.text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		// as wide as 30 average characters, like the welcome window's path fields
		GC gc = new GC(this.text);
		int width = (int)(gc.getFontMetrics().getAverageCharacterWidth() * 30);
		gc.dispose();
		LayoutUtils.setPreferredSize(this.text, new Point(width, this.text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
		this.browseButton = new Button(parent, SWT.PUSH);
		this.browseButton.setText("Browse...");
		this.text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fireChanged();
			}
		});
		this.browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browse();
			}
		});
	}

	/**
	 * options (FileFieldOptions or FileDialogFilter) are not used; the Browse dialog offers all
	 * files.
	 */
	public static LicenseFileField create(String labelText, Object options, @NotNull DialogOwner owner, Composite parent) {
		return new LicenseFileField(labelText, parent);
	}

	final void browse() {
		FileDialog dialog = new FileDialog(this.text.getShell(), SWT.OPEN);
		File file = getFile();
		if (file != null) {
			dialog.setFilterPath(file.isDirectory() ? file.getPath() : file.getParent());
		}
		String path = dialog.open();
		if (path != null) {
			setPath(path);
		}
	}

	public final Label getLabel() {
		return this.label;
	}

	public final Text getField() {
		return this.text;
	}

	public final boolean isFieldVerticalGrab() {
		return false;
	}

	public final LicenseFileField getControl() {
		return this;
	}

	public final LicenseFileField getLabelControl() {
		return this;
	}

	public final LicenseFileField getTextField() {
		return this;
	}

	public final Button getPanel() {
		return this.browseButton;
	}

	public final Button getBrowseControl() {
		return this.browseButton;
	}

	public final Button getBrowseButton() {
		return this.browseButton;
	}

	public final Control getFocusControl() {
		return this.text;
	}

	public final void focus() {
		this.text.setFocus();
	}

	/**
	 * The file typed or chosen, or null while the field is empty.
	 */
	public final File getFile() {
		String path = this.text.getText().trim();
		return path.isEmpty() ? null : new File(path);
	}

	public final void setFile(File file) {
		setPath(file != null ? file.getAbsolutePath() : "");
	}

	public final void setFile(String path) {
		setPath(path);
	}

	public final void setPath(String path) {
		this.text.setText(path != null ? path : "");
	}

	public final void reset() {
		setPath("");
	}

	public final boolean isShown() {
		return this.text.isVisible();
	}

	public final void setEnabled(boolean enabled) {
		this.label.setEnabled(enabled);
		this.text.setEnabled(enabled);
		this.browseButton.setEnabled(enabled);
	}

	public final void addTo(@NotNull MnemonicAssigner group) {
		group.addLabel(this.label);
		group.addButton(this.browseButton);
	}

	/**
	 * Nothing to lay out: the caller places the label, field and button.
	 */
	public final void layout() {
	}

	public final void attach(@NotNull ChangeListener2 listener) {
		this.listeners.add(listener);
	}

	public final boolean isRunnable() {
		return this.text.isEnabled();
	}

	final void fireChanged() {
		for (Iterator it = new ArrayList(this.listeners).iterator(); it.hasNext(); ) {
			((ChangeListener2)it.next()).onChange(this);
		}
	}
}
