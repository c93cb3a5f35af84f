/*
 * The dialog builds a shell over the active shell, or over the display when no shell is active,
 * with find and replace combos, two check boxes, a status label and four buttons. Each button's
 * action goes through createFinder, which first writes the field texts and box states into the
 * shared find settings. find hands a new finder to the view with a FindTextListener bound to this
 * dialog. replace edits the selection only when it matches the search text, then finds on.
 * replaceAll reports how many occurrences it replaced.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The Replace dialog of a view: find a text, replace the found one and find on, or replace every
 * occurrence. It stays open beside the window until closed.
 */
final class FindReplaceDialog {
	private final NavigableView view;
	private final FindSettingsProvider settingsProvider;
	private final DialogOwner owner;
	private final Shell shell;
	private final Combo findField;
	private final Combo replaceField;
	private final Button caseSensitiveBox;
	private final Button backwardBox;
	private final Label statusLabel;
	/**
	 * The finder of the last search; cleared when nothing more was found.
	 */
	TextFinder finder;

	private FindReplaceDialog(@NotNull NavigableView view, @NotNull FindSettingsProvider settingsProvider, @NotNull DialogOwner owner) {
		this.view = view;
		this.settingsProvider = settingsProvider;
		this.owner = owner;
		FindSettings settings = settingsProvider.getSettings();
		Shell parent = Display.getCurrent().getActiveShell();
		shell = parent != null ? new Shell(parent, SWT.DIALOG_TRIM) : new Shell(Display.getCurrent(), SWT.DIALOG_TRIM);
		shell.setText("Replace Text");
		shell.setLayout(new GridLayout(2, false));
		findField = addCombo("&Find:", settings.getPreviousSearches());
		// The combo items are added but none is selected, so the find field starts empty unless
		// the view offers a search target.
		Object target = view.getSearchTarget();
		if (target != null)
			findField.setText(String.valueOf(target));
		replaceField = addCombo("Replace &with:", settings.getPreviousReplaces());
		caseSensitiveBox = new Button(shell, SWT.CHECK);
		caseSensitiveBox.setText("&Case sensitive");
		caseSensitiveBox.setSelection(settings.getCaseSensitive());
		caseSensitiveBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		backwardBox = new Button(shell, SWT.CHECK);
		backwardBox.setText("&Backward");
		backwardBox.setSelection(settings.getBackward());
		backwardBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		statusLabel = new Label(shell, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		org.eclipse.swt.widgets.Composite buttons = new org.eclipse.swt.widgets.Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		buttons.setLayout(new GridLayout(4, true));
		Button find = addButton(buttons, "F&ind", new Runnable() {
			public void run() {
				find();
			}
		});
		addButton(buttons, "&Replace/Find", new Runnable() {
			public void run() {
				replace();
			}
		});
		addButton(buttons, "Replace &All", new Runnable() {
			public void run() {
				replaceAll();
			}
		});
		addButton(buttons, "Close", new Runnable() {
			public void run() {
				shell.close();
			}
		});
		// Enter in either field runs Find, because Find is the default button.
		shell.setDefaultButton(find);
		shell.pack();
	}

	/**
	 * Opens the dialog for the view.
	 */
	static FindReplaceDialog show(@NotNull NavigableView view, @NotNull FindSettingsProvider settingsProvider, @NotNull DialogOwner owner) {
		FindReplaceDialog dialog = new FindReplaceDialog(view, settingsProvider, owner);
		dialog.shell.open();
		return dialog;
	}

	@NotNull
	final DialogOwner getOwner() {
		return owner;
	}

	@NotNull
	final Shell getShell() {
		return shell;
	}

	final void find() {
		// Clearing the status first keeps an earlier replace-all count from staying beside a new
		// search.
		statusLabel.setText("");
		finder = createFinder();
		finder.find(view, true, new FindTextListener(this));
	}

	/**
	 * Replaces the found text when it is selected, then finds the next one.
	 */
	final void replace() {
		TextFinder current = createFinder();
		// The cast needs the view to be a StyledTextView.
		StyledTextView textView = (StyledTextView) view;
		org.eclipse.swt.graphics.Point selection = textView.getSelection();
		String selected = textView.getSelectionText();
		// The selection is replaced only when it matches the search text exactly, or ignoring case
		// while Case sensitive is off. For example, searching foo with FOO selected replaces it
		// only when the box is unchecked. An empty or unrelated selection just moves on to the
		// next match.
		if (selected.length() > 0 && (current.getText().equals(selected) || !caseSensitiveBox.getSelection() && current.getText().equalsIgnoreCase(selected))) {
			textView.replaceText(selection.x, selection.y - selection.x, replaceField.getText());
			// The inserted text is left selected before find moves on.
			textView.selectRange(selection.x, selection.x + replaceField.getText().length());
		}
		find();
	}

	final void replaceAll() {
		int count = createFinder().replaceAll(view, replaceField.getText());
		// A count of one gets the singular message; zero and every other count get the plural.
		statusLabel.setText(count == 1 ? "1 occurrence replaced." : count + " occurrences replaced.");
	}

	private TextFinder createFinder() {
		FindSettings settings = settingsProvider.getSettings();
		// Because of this step, every button, Replace All included, adds both texts to the recent
		// lists, each capped at the provider's history size.
		settings.addPreviousSearch(findField.getText(), settingsProvider.getHistorySize());
		settings.addPreviousReplace(replaceField.getText(), settingsProvider.getHistorySize());
		settings.setCaseSensitive(caseSensitiveBox.getSelection());
		settings.setBackward(backwardBox.getSelection());
		// The finder reads its options back from the settings that were just set, so it matches
		// the check boxes.
		return new TextFinder(findField.getText(), settings.getCaseSensitive(), settings.getBackward());
	}

	/**
	 * The label fills the first grid column and the combo fills the second, with a width hint of
	 * 300. Items are shown through String.valueOf.
	 */
	private Combo addCombo(String text, List items) {
		Label label = new Label(shell, SWT.NONE);
		label.setText(text);
		Combo combo = new Combo(shell, SWT.DROP_DOWN);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 300;
		combo.setLayoutData(data);
		for (Object item : items)
			combo.add(String.valueOf(item));
		return combo;
	}

	private static Button addButton(org.eclipse.swt.widgets.Composite parent, String text, final Runnable task) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// SWT sends Selection for a click, and for the default button when Enter is pressed.
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				task.run();
			}
		});
		return button;
	}
}
