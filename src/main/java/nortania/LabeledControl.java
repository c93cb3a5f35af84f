/*
 * Builds a dialog header panel with a title, a wrapping description sized to fit its text, an
 * optional large icon, and a small status icon beside the description. createControl must run
 * before any setter, because every setter writes to labels created there. setStatus, setErrorText
 * and setText store text and call refreshView, which decides what the description label shows;
 * setTitleText writes the title label directly.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import com.miratra.app.gui.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.TextUtils;
import com.miratra.app.gui.LayoutUtils;
import com.miratra.app.gui.NativeCallback;
import com.miratra.app.gui.SwtUtils;

/**
 * Dialog header with a title, a description text and a status icon.
 */
public final class LabeledControl {
    private final String title;
    private final Image icon;
    /**
     * okIcon holds the small warning icon and is shown next to error text; errorIcon is shown next
     * to status text.
     */
    private final Image okIcon;
    private final Image errorIcon;
    private Label titleLabel;
    private Label iconLabel;
    private Label textLabel;
    private String text;
    private String errorText;
    private String statusText;

    public LabeledControl(final String title, final String s, final Image icon) {
        this.title = title;
        this.text = Strings.nonNull(s);
        this.icon = icon;
        this.okIcon = Icons.getWarningSmallIcon();
        this.errorIcon = Icons.getErrorSmallIcon();
    }

    public final void setStatus(final String statusText) {
        this.statusText = statusText;
        this.refreshView();
    }

    public final void setErrorText(final String errorText) {
        this.errorText = errorText;
        this.refreshView();
    }

    public final void setTitleText(final String s) {
        // Bypasses refreshView, so it needs createControl to have run already and is unaffected by
        // the status and error text.
        this.titleLabel.setText(TextUtils.format(s));
    }

    public final void setText(final String text) {
        this.text = text;
        this.refreshView();
    }

    public final Control createControl(final Composite composite) {
        final Composite panel;
        (panel = new Composite(composite, SWT.NONE)).setBackgroundMode(SWT.INHERIT_DEFAULT);
        // SWT.WRAP on the text label below lets the description wrap within the width computed
        // next.
        panel.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        // Repaints a one-pixel line near the panel's bottom edge on every paint.
        panel.addPaintListener(new SeparatorPaintListener(this, panel));
        this.titleLabel = WidgetFactory.createLabel("", panel);
        this.titleLabel.setText(Strings.nonNull(this.title));
        this.titleLabel.setFont(ResourceManager.getInstance().getDefaultFont());
        this.textLabel = new Label(panel, SWT.WRAP);
        final int tokenWidth;
        // Measured with the description label; used below as a floor for both the width bound and
        // the wrap width.
        tokenWidth = NativeCallback.maxTokenWidth(this.text, this.textLabel);
        // Upper width bound: the primary monitor's usable width minus 100, capped at 1000, but
        // never below tokenWidth + 100. For example, on a 1920-wide monitor this gives min(1000,
        // 1820) = 1000, while a tokenWidth of 1200 raises the bound to 1300.
        final int max = Math.max(
                Math.min(1000,
                        SwtUtils.getUsableBounds(composite.getDisplay().getPrimaryMonitor()).width
                                - 100),
                tokenWidth + 100);
        // Measuring a two-line sample gives the preferred size of two lines in this font; the
        // height is reused as a hint below and halved for the status row.
        this.textLabel.setText("line1\nline2");
        final Point point;
        point = LayoutUtils.requirePreferredSize(this.textLabel);
        // The real description replaces the sample before the wrapped size is computed.
        this.textLabel.setText(this.text);
        final Point point2;
        // Called with the larger of the sample width and tokenWidth, with max, and with the sample
        // height; the result becomes the label's preferred size and the width of the text column
        // below.
        point2 = NativeCallback.computeWrappedSize(this.text, Math.max(point.x, tokenWidth), max,
                point.y, this.textLabel, false);
        LayoutUtils.setPreferredSize(this.textLabel, point2);
        final int halfHeight = point.y / 2;
        final Composite bottomRow = new Composite(panel, SWT.NONE);
        this.iconLabel = WidgetFactory.createLabel("", bottomRow);
        // The status column takes its width from the error icon, and its row is the taller of half
        // the sample height and that icon.
        final Rectangle bounds = this.errorIcon.getBounds();
        final GridBuilder bottomGrid;
        (bottomGrid = new GridBuilder(bottomRow)).addRequiredColumn(bounds.width);
        bottomGrid.addStretchColumn();
        bottomGrid.addRequiredRow(Math.max(halfHeight, bounds.height));
        bottomGrid.placeControl(this.iconLabel, 0, 0);
        // With an icon, the grid has seven columns and six rows. The title spans columns 1 to 3 of
        // row 1, the status row sits at row 3 left of the description, and the description takes
        // column 3 across rows 3 and 4. The icon fills column 5 across rows 1 to 4.
        if (this.icon != null) {
            final Label iconImage = WidgetFactory.createImageLabel(this.icon, panel);
            final GridBuilder mainGrid;
            (mainGrid = new GridBuilder(panel)).addFixedColumn(5);
            mainGrid.addColumn();
            mainGrid.addStretchColumn();
            mainGrid.addResizeColumn(point2.x);
            mainGrid.addStretchColumn();
            mainGrid.addColumn();
            mainGrid.addFixedColumn(5);
            mainGrid.addRow(5);
            mainGrid.addRow(0);
            mainGrid.addSmallSpacingRow();
            mainGrid.addRequiredRow(point2.y);
            mainGrid.addResizeRow(0);
            mainGrid.addRow(7);
            mainGrid.placeControl(this.titleLabel, 1, 1, 1, 3);
            mainGrid.placeControl(iconImage, 1, 5, 4, 1);
            mainGrid.placeControl(this.textLabel, 3, 3, 2, 1);
            mainGrid.placeControl(bottomRow, 3, 1, 1, 2, true, false, true, true);
        } else {
            final GridBuilder mainGrid;
            (mainGrid = new GridBuilder(panel)).addFixedColumn(5);
            mainGrid.addColumn();
            mainGrid.addStretchColumn();
            mainGrid.addResizeColumn(point2.x);
            mainGrid.addFixedColumn(5);
            mainGrid.addRow(5);
            mainGrid.addRow(0);
            mainGrid.addSmallSpacingRow();
            mainGrid.addRequiredRow(point2.y);
            mainGrid.addRow(7);
            mainGrid.placeControl(this.titleLabel, 1, 1, 1, 3);
            mainGrid.placeControl(this.textLabel, 3, 3);
            mainGrid.placeControl(bottomRow, 3, 1, 1, 2, true, false, true, true);
        }
        return panel;
    }

    /**
     * Status text takes priority over error text, which takes priority over the description;
     * setting either back to null falls through to the next. For example, with both set, clearing
     * the status shows the error text with okIcon. Plain description text clears the icon.
     */
    private void refreshView() {
        if (this.statusText != null) {
            this.textLabel.setText(Strings.nonNull(this.statusText));
            this.iconLabel.setImage(this.errorIcon);
            return;
        }
        if (this.errorText != null) {
            this.textLabel.setText(Strings.nonNull(this.errorText));
            this.iconLabel.setImage(this.okIcon);
            return;
        }
        this.textLabel.setText(Strings.nonNull(this.text));
        this.iconLabel.setImage(null);
    }
}
