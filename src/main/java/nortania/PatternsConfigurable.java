/*
 * Builds the table of languages and their file patterns, with its action buttons, and opens a
 * LanguagePage when an entry is edited. createControl sets up a sortable two-column table bound to
 * an ItemList and a SyncOperation that supplies the buttons, then lays both out side by side.
 * loadPatterns swaps in the palette's pattern list, and getModel returns whichever list is
 * current. The instance is handed to the SyncOperation as its ActionHost, and execute opens the
 * editor page for one entry.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.Collections;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class PatternsConfigurable implements ActionHost {
   private final DialogOwner settings;
   private ViewerBinding table;
   private SyncOperation tableEditor;

   public PatternsConfigurable(DialogOwner settings) {
      super();
      this.settings = settings;
   }

   public final ItemList getModel() {
      return this.table.getItems();
   }

   public final void createControl(Composite composite) {
      Composite composite2 = com.miratra.app.gui.WidgetFactory.createComposite(composite);
      ColumnTable columnTable;
      (columnTable = new ColumnTable(true, composite2)).addColumn(new LanguageLabelProvider(this, "Language"));
      columnTable.addColumn(new PatternsLabelProvider(this, "Patterns"));
      // The table starts at 400 by 120 and is sorted by the Language column.
      columnTable.createWithSize(new Point(400, 120));
      columnTable.setColumnSettings(new TableSortOrder[]{new TableSortOrder("Language", false)});
      Control table = columnTable.getTable();
      this.table = new ViewerBinding(columnTable);
      // Starts with an empty list so the binding has a model before loadPatterns supplies the real
      // one.
      this.table.setCurrent(new ItemList());
      this.tableEditor = new SyncOperation(this.table, this);
      // The editor gets no header or footer, and its control is created with an empty list.
      this.tableEditor.clearHeader((AbstractSyncView)null);
      this.tableEditor.clearFooter(null);
      Control table2 = this.tableEditor.createControl(Collections.emptyList(), composite2);
      Control control = table;
      if (table == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (table2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // the table and its buttons must share one parent to be laid out side by side
         Composite composite3 = control.getParent();
         Composite parent = table2.getParent();
         GuiUtils.assertNotNull(composite3);
         GuiUtils.assertNotNull(parent);
         GuiUtils.assertTrue(composite3 == parent);
         GridBuilder layout;
         (layout = new GridBuilder(parent)).addResizeColumn();
         layout.addButtonSpacingColumn();
         layout.addColumn();
         layout.addRow();
         layout.placeControl(control, 0, 0);
         layout.placeControl(table2, 0, 2);
      }
   }

   public final void applySettings(MnemonicAssigner assigner) {
      this.tableEditor.applyButtons(assigner);
   }

   /**
    * Replaces the whole table model with the factory's list rather than merging entries into the
    * current one.
    */
   public final void loadPatterns(TextFactory factory) {
      this.table.setCurrent(factory.getPatternList());
   }

   /**
    * The object must be a LanguageEntry or the cast throws. Its language name titles the page, and
    * the runnable is passed on to the page's edit call together with the entry.
    */
   public final void execute(Object o, ButtonSection buttonRow, Runnable runnableWithProgress) {
      LanguageEntry languageEntry = (LanguageEntry)o;
      Runnable runnableWithProgressCopy = runnableWithProgress;
      LanguageEntry languageEntryCopy = languageEntry;
      LanguagePage languagePage;
      (languagePage = new LanguagePage(languageEntryCopy.getLanguage(), this.settings)).edit(languageEntryCopy, runnableWithProgressCopy);
   }
}
