/*
 * Builds a label and a field composite that holds a Scale from 1 to 16 and a label showing its
 * selection. The number shown follows the scale both while the user drags it and on setValue.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled slider for a size from 1 to 16, with the chosen value shown beside it.
 */
public final class SizeSliderControl implements FormItem {
	private static final int MIN = 1;
	private static final int MAX = 16;

	private final Label label;
	private final Composite field;
	private final Scale scale;
	private final Label valueLabel;

	public SizeSliderControl(@NotNull String text, @NotNull Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(text + ":");
		field = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		field.setLayout(layout);
		scale = new Scale(field, SWT.HORIZONTAL);
		scale.setMinimum(MIN);
		scale.setMaximum(MAX);
		scale.setIncrement(1);
		// A page step moves by 4, so paging up from 1 goes 5, 9, 13.
		scale.setPageIncrement(4);
		GridData scaleData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		scaleData.widthHint = 160;
		scale.setLayoutData(scaleData);
		valueLabel = new Label(field, SWT.NONE);
		// Shows 16, the widest value, only so it can be measured; setValue replaces it at the end
		// of construction.
		valueLabel.setText(String.valueOf(MAX));
		// As wide as the widest value, whichever value the dialog opens with.
		GridData valueData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		valueData.widthHint = valueLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		valueLabel.setLayoutData(valueData);
		// Updates the shown number as the user moves the slider.
		scale.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				valueLabel.setText(String.valueOf(scale.getSelection()));
			}
		});
		setValue(MIN);
	}

	public final Control getLabel() {
		return label;
	}

	public final Control getField() {
		return field;
	}

	/**
	 * The field keeps its natural height in the form.
	 */
	public final boolean isFieldVerticalGrab() {
		return false;
	}

	public final int getValue() {
		return scale.getSelection();
	}

	public final void setValue(int value) {
		// Out-of-range values are clamped, so 20 shows 16 and 0 shows 1.
		scale.setSelection(Math.max(MIN, Math.min(MAX, value)));
		// The label is set here because SWT sends no Selection event for a change made in code, so
		// the listener would not update it.
		valueLabel.setText(String.valueOf(scale.getSelection()));
	}

	public final void registerMnemonics(@NotNull MnemonicAssigner assigner) {
		// Only the label takes part in mnemonic assignment.
		assigner.addLabel(label);
	}
}
