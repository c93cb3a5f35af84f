package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the text to find, with the recent searches, "Case sensitive" and "Backward". On OK the
 * choices go into the find settings and getFinder returns a finder for them.
 */
final class FindDialog extends SettingsPage {
	private final Object target;
	private final FindSettings settings;
	private final int historySize;
	private Combo textField;
	private Button caseSensitiveBox;
	private Button backwardBox;
	private TextFinder finder;

	/**
	 * target is the text to start with, or null; historySize is how many recent searches are kept.
	 */
	FindDialog(@Nullable Object target, @NotNull FindSettings settings, int historySize, @NotNull DialogOwner owner) {
		super(SWT.DIALOG_TRIM | SWT.SHEET, owner);
		this.target = target;
		this.settings = settings;
		this.historySize = historySize;
		setTitle("Find Text");
	}

	@Override
	protected final Control createMainControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Label label = new Label(composite, SWT.NONE);
		label.setText("&Find:");
		textField = new Combo(composite, SWT.DROP_DOWN);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 300;
		textField.setLayoutData(data);
		for (Object search : settings.getPreviousSearches())
			textField.add(String.valueOf(search));
		if (target != null)
			textField.setText(String.valueOf(target));
		else if (textField.getItemCount() > 0)
			textField.select(0);
		caseSensitiveBox = new Button(composite, SWT.CHECK);
		caseSensitiveBox.setText("&Case sensitive");
		caseSensitiveBox.setSelection(settings.getCaseSensitive());
		caseSensitiveBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		backwardBox = new Button(composite, SWT.CHECK);
		backwardBox.setText("&Backward");
		backwardBox.setSelection(settings.getBackward());
		backwardBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		textField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				updateOkState();
			}
		});
		updateOkState();
		textField.setFocus();
		return composite;
	}

	/**
	 * Runs on OK: keeps the choices and makes the finder.
	 */
	@Override
	protected final void onCancel() {
		String text = textField.getText();
		settings.addPreviousSearch(text, historySize);
		settings.setCaseSensitive(caseSensitiveBox.getSelection());
		settings.setBackward(backwardBox.getSelection());
		finder = new TextFinder(text, settings.getCaseSensitive(), settings.getBackward());
		super.onCancel();
	}

	/**
	 * Null until the dialog was confirmed.
	 */
	@Nullable
	final TextFinder getFinder() {
		return finder;
	}

	private void updateOkState() {
		getPrimaryButtonAction().setAvailable(textField.getText().length() > 0);
	}
}
