package nortania;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

/**
 * The settings dialog's view over Page2 pages, editing the text view preferences of settings.xml
 * ("globalTextComponent"): reset shows them, load takes the edited values, and notifyChanged saves
 * the settings files and hands the values to the open views.
 */
public final class PageSettingsView implements SettingsView {
   private final AppConfig config;
   private final ConfigSettingsProvider views;
   private final DialogOwner owner;
   private final List pages;
   private boolean makeDefault;

   public PageSettingsView(@NotNull AppConfig config, @NotNull ConfigSettingsProvider views, @NotNull DialogOwner owner, Page2... pages) {
      this.config = config;
      this.views = views;
      this.owner = owner;
      this.pages = Arrays.asList(pages);
   }

   /**
    * One page fills the dialog; several get a tab each.
    */
   public final Control createControl(Composite composite) {
      if (this.pages.size() == 1) {
         return ((Page2) this.pages.get(0)).createControl(composite);
      }
      TabFolder folder = WidgetFactory.createTabFolder(composite);
      for (Iterator i = this.pages.iterator(); i.hasNext(); ) {
         Page2 page = (Page2) i.next();
         Composite tab = WidgetFactory.addTab(folder, page.getName());
         page.createControl(tab);
      }
      return folder;
   }

   public final void reset() {
      PreferencesState state = getState();
      for (Iterator i = this.pages.iterator(); i.hasNext(); ) {
         ((Page2) i.next()).load(state);
      }
   }

   /**
    * An invalid value is reported once the dialog has closed (a message opened on the dialog would
    * close with it) and leaves the rest of the state as the pages before it wrote it.
    */
   public final void load() {
      PreferencesState state = getState();
      for (Iterator i = this.pages.iterator(); i.hasNext(); ) {
         try {
            ((Page2) i.next()).save(state);
         } catch (SyncException e) {
            Assert2.showError(e, this.owner);
            return;
         }
      }
   }

   /**
    * The dialog's "Make default" choice; these preferences are the one global set already.
    */
   public final void setEnabled(boolean makeDefault) {
      this.makeDefault = makeDefault;
   }

   public final void notifyChanged() {
      ConfigWriter.save(this.config, this.owner);
      this.views.applyPreferences();
   }

   public final void applyState(MnemonicAssigner assigner) {
   }

   @NotNull
   private PreferencesState getState() {
      return this.config.getSettings().getGlobalTextComponent();
   }
}
