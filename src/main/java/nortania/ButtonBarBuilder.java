package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.LayoutMetrics;

/**
 * Builds a dialog's row of buttons in a composite of its own inside the parent. Buttons of kind
 * other sit on the left, the affirming and cancel buttons on the right, all of one width.
 */
public final class ButtonBarBuilder {
	private static final int MIN_BUTTON_WIDTH = 80;

	private final Composite bar;
	private final List<Control> controls = new ArrayList<Control>();
	private final List<ButtonKind> kinds = new ArrayList<ButtonKind>();

	public ButtonBarBuilder(Composite parent) {
		this.bar = new Composite(parent, SWT.NONE);
	}

	/**
	 * A push button that runs the action and follows its text and enabled state.
	 */
	public Button addButton(BaseAction action, ButtonKind kind) {
		Button button = ActionWidgets.createButton(action, this.bar);
		add(button, kind);
		return button;
	}

	/**
	 * A check box with the given text, on the left.
	 */
	public Button addNamedButton(String text) {
		Button button = new Button(this.bar, SWT.CHECK);
		button.setText(text);
		add(button, ButtonKind.other);
		return button;
	}

	/**
	 * Moves a control made elsewhere into the bar.
	 */
	public void addToGroup(Object control, ButtonKind kind) {
		Control child = (Control)control;
		if (child.getParent() != this.bar) {
			child.setParent(this.bar);
		}
		add(child, kind);
	}

	/**
	 * The platform's order: on Windows the affirming buttons come before cancel, elsewhere cancel
	 * comes first.
	 */
	public Control buildPrimaryLayout() {
		List<Control> right = new ArrayList<Control>();
		ButtonKind first = Platform2.isWindows() ? ButtonKind.affirmation : ButtonKind.cancel;
		ButtonKind second = first == ButtonKind.cancel ? ButtonKind.affirmation : ButtonKind.cancel;
		right.addAll(ofKind(first));
		right.addAll(ofKind(second));
		return build(right);
	}

	/**
	 * The right-hand buttons stay in the order they were added, as a wizard's Back, Next, Finish
	 * and Cancel do.
	 */
	public Control buildAlternateLayout() {
		List<Control> right = new ArrayList<Control>();
		for (int i = 0; i < this.controls.size(); i++) {
			if (this.kinds.get(i) != ButtonKind.other) {
				right.add(this.controls.get(i));
			}
		}
		return build(right);
	}

	private void add(Control control, ButtonKind kind) {
		this.controls.add(control);
		this.kinds.add(kind);
	}

	private List<Control> ofKind(ButtonKind kind) {
		List<Control> result = new ArrayList<Control>();
		for (int i = 0; i < this.controls.size(); i++) {
			if (this.kinds.get(i) == kind) {
				result.add(this.controls.get(i));
			}
		}
		return result;
	}

	private Control build(List<Control> right) {
		List<Control> order = new ArrayList<Control>(ofKind(ButtonKind.other));
		Label filler = new Label(this.bar, SWT.NONE);
		order.add(filler);
		order.addAll(right);

		Control previous = null;
		for (Control control : order) {
			if (previous == null) {
				control.moveAbove(null);
			} else {
				control.moveBelow(previous);
			}
			previous = control;
		}

		int width = MIN_BUTTON_WIDTH;
		for (Control control : right) {
			width = Math.max(width, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		}

		GridLayout layout = new GridLayout(order.size(), false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = LayoutMetrics.getDefault().getSmallSpacing();
		this.bar.setLayout(layout);
		for (Control control : order) {
			org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.CENTER, control == filler, false);
			if (right.contains(control)) {
				Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				data.widthHint = Math.max(width, size.x);
			}
			control.setLayoutData(data);
		}
		return this.bar;
	}
}
