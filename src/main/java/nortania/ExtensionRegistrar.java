/*
 * Extends the Prettify registrar so that each file extension registered for a language handler is
 * checked against the extension-to-language table of SyntaxHighlighter, which is filled on first
 * use. An extension that Prettify registers but the table lacks trips GuiUtils.assertTrue, with
 * the extension as its message.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.Iterator;
import java.util.List;

import prettify.parser.Prettify;

final class ExtensionRegistrar extends Prettify {
   @Override
   protected final void registerLangHandler(Prettify.CreateSimpleLexer lexer, List list) throws Exception {
      super.registerLangHandler(lexer, list);
      SyntaxHighlighter.ensureLanguagesRegistered();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         String extension;
         GuiUtils.assertTrue(SyntaxHighlighter.extensionToLanguage.containsKey(extension = (String)iterator.next()), extension);
      }

   }

   @Override
   public final void register(Class klass) throws Exception {
      super.register(klass);
      SyntaxHighlighter.ensureLanguagesRegistered();
      Iterator iterator = this.getFileExtensionsFromClass(klass).iterator();

      while(iterator.hasNext()) {
         String extension;
         GuiUtils.assertTrue(SyntaxHighlighter.extensionToLanguage.containsKey(extension = (String)iterator.next()), extension);
      }

   }
}
