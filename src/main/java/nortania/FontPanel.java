/*
 * Font family and size panel with a live preview. createControls builds the family combo, a size
 * combo from 6 to 40 and a text field showing printable ASCII, and it must run before the other
 * methods. Each combo change writes the UI into a private FontSettings and, when the values are
 * valid, sets a new preview font and disposes the old one. applyFontModel loads settings into the
 * combos with change handling suppressed, then refreshes once.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import com.miratra.app.gui.WidgetFactory;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;


public final class FontPanel implements ChangeListener2 {
  private LabeledCombo familyCombo;
  private LabeledEditCombo sizeCombo;
  private Text previewText;
  private Font previewFont;
  /**
   * Set while applyFontModel fills the combos, so their change events do not trigger a preview per
   * field.
   */
  private boolean updating;
  /**
   * Scratch settings for the preview only, separate from any settings passed in by callers.
   */
  private final FontSettings fontModel = new FontSettings();

  /** Called when the combo selection changes */
  public final void onChange(ChangeEvent e) {
    if (e == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!this.updating) {
      this.updatePreview();
    }
  }

  /** Load settings from font model into UI */
  public final void applyFontModel(FontSettings settings) {
    this.updating = true;

    try {
      settings.ensureFamily(this.previewText.getDisplay());
      String family = settings.getFamily();
      // When no families were loaded, the combo gets just this one so that select can find it.
      if (this.familyCombo.getItemCount() == 0) {
        this.familyCombo.setItems(Collections.singletonList(family));
      }

      this.familyCombo.select(family);
      this.sizeCombo.setText(String.valueOf(settings.getSize()));
    } finally {
      this.updating = false;
    }

    this.updatePreview();
  }

  /** Save settings from UI into font model */
  public final void writeFontSettings(FontSettings settings) throws SyncException {
    int size;
    try {
      // Text such as "12pt" fails parsing and gets the first message. A number such as "5" parses
      // and gets the second.
      size = Integer.parseInt(this.sizeCombo.getText());
    } catch (NumberFormatException e) {
      throw new SyncException(this.sizeCombo, "Please enter a font size in the range from 6 to 40.");
    }

    if (!GuiUtils.isInRange(6L, (long)size, 40L)) {
      throw new SyncException(this.sizeCombo, "The entered font size is not within the range from 6 to 40.");
    } else {
      // The size is checked before anything is written, so invalid input leaves the settings
      // unchanged.
      settings.setFamily(this.familyCombo.getSelectedText());
      settings.setSize(size);
    }
  }

  public final void createControls(Composite composite) {
    Composite wrapper = WidgetFactory.createComposite(composite);
    this.familyCombo = new LabeledCombo("Font Family", wrapper);
    ArrayList sortedFamilies;
    // Families are sorted case-insensitively before being shown.
    Collections.sort(sortedFamilies = new ArrayList(FontSettings.getAvailableFamilies(wrapper.getDisplay())), String.CASE_INSENSITIVE_ORDER);
    this.familyCombo.setItems(sortedFamilies);
    this.sizeCombo = new LabeledEditCombo("Font Size", wrapper);
    this.sizeCombo.clearItems();

    // Sizes step by 1 up to 20, then by 2. This gives 6 to 20, then 22, 24, and so on to 40. After
    // 40 the size goes to 42 and the loop ends.
    int size = 6;
    while(size <= 40) {
      this.sizeCombo.addItem(String.valueOf(size));
      ++size;
      if (size > 20) {
        ++size;
      }
    }

    this.previewText = new Text(wrapper, SWT.MULTI | SWT.BORDER);
    this.previewText.setText(buildSampleText());
    // Frees the last preview font together with the text widget.
    this.previewText.addDisposeListener(new PreviewDisposeListener(this));
    this.familyCombo.attach(this);
    this.sizeCombo.attach(this);
    GridBuilder builder;
    (builder = new GridBuilder(wrapper)).addColumn();
    builder.addStretchColumn();
    builder.addResizeColumn();
    builder.addContentMarginColumn();
    builder.addColumn();
    builder.addStretchColumn();
    builder.addColumn();
    builder.addRow();
    builder.addSmallSpacingRow();
    builder.addRow();
    builder.addRow(2);
    builder.addResizeRow(0);
    builder.addGroup(this.familyCombo, 0, 0);
    builder.addGroup(this.sizeCombo, 0, 4);
    builder.placeControl(GuiUtils.createLabel("Preview", wrapper), 2, 0, 1, 7, false, true, false, false);
    builder.placeControl(this.previewText, 4, 0, 1, 7);
  }

  public final void loadSettings(MnemonicAssigner assigner) {
    this.familyCombo.addTo(assigner);
    this.sizeCombo.addTo(assigner);
  }

  private void updatePreview() {
    try {
      this.writeFontSettings(this.fontModel);
    } catch (SyncException e) {
      // Invalid input keeps the current preview font.
      return;
    }

    Font font = this.fontModel.createFont(this.previewText.getDisplay());
    // The new font is set before the old one is disposed, so the widget never holds a disposed
    // font.
    this.previewText.setFont(font);
    this.disposePreviewFont();
    this.previewFont = font;
  }

  final void disposePreviewFont() {
    if (this.previewFont != null) {
      this.previewFont.dispose();
      this.previewFont = null;
    }
  }

  private static String buildSampleText() {
    StringBuilder builder = new StringBuilder();

    // Characters 32 to 127 with a newline before every multiple of 16 except the first. This gives
    // six lines of 16 characters.
    for(char ch = 32; ch < 128; ++ch) {
      if ((ch & 15) == 0 && builder.length() > 0) {
        builder.append('\n');
      }

      builder.append(ch);
    }

    return builder.toString();
  }
}
