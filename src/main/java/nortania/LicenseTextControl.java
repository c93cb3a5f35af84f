package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A read-only, scrolling, wrapping text area for an agreement.
 */
public final class LicenseTextControl {
	private LicenseTextControl() {
	}

	public static Control create(@NotNull String text, Composite parent) {
		Text area = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		area.setText(text);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 500;
		data.heightHint = 250;
		area.setLayoutData(data);
		return area;
	}
}
