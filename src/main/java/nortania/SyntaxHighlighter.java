/*
 * Keeps a style for every character of a document as a grid: one SyntaxStyle array per line, in
 * which each line except the last has an extra cell for its newline. highlight rebuilds the grid
 * by joining the rows, running the Prettify lexer picked by the first extension languageRegistry
 * holds under fileName, and spreading the returned decorations over the cells. insertText and
 * removeRange patch the grid between full passes, giving new text a style copied from a
 * neighboring cell. The dirty flag lets getStyle return null past the grid's edges. The static
 * tables map language names to extensions and back, and ensureLanguagesRegistered fills them once.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prettify.parser.Job;
import prettify.parser.Prettify;

public final class SyntaxHighlighter {
   private static final Logger log = LoggerFactory.getLogger("sc.syntax");
   /**
    * Maps each registered extension back to its language name; ExtensionRegistrar checks
    * Prettify's extensions against it.
    */
   static final Map extensionToLanguage = new HashMap();
   /**
    * Holds the extensions registered under each language name; highlight uses the first one found
    * under fileName.
    */
   static final LanguageRegistry languageRegistry = LanguageRegistry.create();
   /**
    * Static fields initialize in declaration order, so if this registrar's checks run while it is
    * being built, the two maps above already exist.
    */
   private static final Prettify prettifier = new ExtensionRegistrar();
   private final String fileName;
   /**
    * styles[line][col]. For example, the text ab, newline, cd gives rows of 3 and 2 cells, the
    * third cell of row 0 standing for the newline.
    */
   private SyntaxStyle[][] styles;
   /**
    * Marks a grid that may lag behind the text, which lets getStyle answer null for positions
    * outside it.
    */
   private boolean dirty;

   public static List getLanguages() {
      return LanguageRegistry.keysAsList(languageRegistry, new ListFactory(), new ListFactory());
   }

   public SyntaxHighlighter(String fileName) {
      super();
      this.fileName = fileName;
   }

   /**
    * Each call must flip the flag; setting it to the value it already has fails the assertion.
    */
   public final void setDirty(boolean dirty) {
      GuiUtils.assertTrue(dirty != this.dirty);
      this.dirty = dirty;
   }

   /**
    * Positions beyond a row or beyond the grid yield null and are allowed only while dirty; with
    * the flag clear, they fail the assertion. Before highlight has built the grid, styles is null
    * and this throws.
    */
   public final SyntaxStyle getStyle(int line, int col) {
      if (line >= this.styles.length) {
         GuiUtils.assertTrue(this.dirty);
         return null;
      } else {
         SyntaxStyle[] lineStyles;
         if (col >= (lineStyles = this.styles[line]).length) {
            GuiUtils.assertTrue(this.dirty);
            return null;
         } else {
            return lineStyles[col];
         }
      }
   }

   /**
    * Removes the cells for the text from (startLine, startCol) up to but excluding (endLine,
    * endCol), so the grid keeps matching the text after a deletion; removed newlines join rows.
    * The range must be non-empty. newEndCol is the inclusive last removed column.
    */
   public final void removeRange(int startLine, int startCol, int endLine, int endCol) {
      GuiUtils.assertTrue(startLine <= endLine && (startLine < endLine || startCol < endCol));
      int newEndCol;
      // an exclusive end at column 0 means the range ends with the previous line's newline
      if ((newEndCol = endCol - 1) == -1) {
         // For example, on rows of 3 and 2 cells, an end of (1,0) becomes row 0, column 2, which
         // is the newline cell of row 0.
         endCol = (newEndCol = this.styles[endLine - 1].length - 1);
         --endLine;
      }

      SyntaxStyle[] lineStyles;
      if (startLine == endLine) {
         lineStyles = this.styles[startLine];
         // The whole row including its newline is removed, and it is not the last row, so the row
         // is dropped outright. For example, on rows [3,2], removing (0,0) to (1,0) leaves [2].
         if (startCol == 0 && newEndCol == this.styles[endLine].length - 1 && startLine < this.styles.length - 1) {
            this.styles = spliceRows(this.styles, 0, (Integer)startLine - 1, this.styles, startLine + 1, (Integer)null);
         } else if (newEndCol == this.styles[startLine].length - 1 && startLine < this.styles.length - 1) {
            SyntaxStyle[] nextLineStyles = this.styles[startLine + 1];
            this.styles = spliceRows(this.styles, 0, (Integer)startLine - 1, this.styles, startLine + 1, (Integer)null);
            this.styles[startLine] = splice(lineStyles, 0, (Integer)startCol - 1, nextLineStyles, 0, (Integer)null);
         } else {
            // Covers removal inside one row, and also removal up to the end of the last row, which
            // has no newline to merge. Columns startCol to newEndCol are cut out; for example, on
            // a 5-cell row, removing (0,1) to (0,3) keeps cells 0, 3 and 4.
            this.styles[startLine] = splice(lineStyles, 0, (Integer)startCol - 1, lineStyles, newEndCol + 1, (Integer)null);
         }
      } else {
         SyntaxStyle[] otherStyles;
         // Only the part of the start row before startCol is kept. The empty second array has the
         // bounds 0 to -1, so it adds nothing.
         lineStyles = splice(otherStyles = this.styles[startLine], 0, (Integer)startCol - 1, new SyntaxStyle[0], 0, (Integer)(-1));
         this.styles[startLine] = lineStyles;
         otherStyles = this.styles[endLine];
         // Only the part of the end row after newEndCol is kept.
         SyntaxStyle[] tailStyles = splice(new SyntaxStyle[0], 0, (Integer)null, otherStyles, newEndCol + 1, (Integer)null);
         this.styles[endLine] = tailStyles;
         // A non-empty prefix still has to be merged with the row after it, and an emptied start
         // row is removed. An emptied end row is removed too, unless it is the grid's last row,
         // which must stay as the final line without a newline.
         boolean joinLines = lineStyles.length > 0;
         int firstRemoved = lineStyles.length == 0 ? startLine : startLine + 1;
         int lastRemoved = tailStyles.length == 0 && endLine < this.styles.length - 1 ? endLine : endLine - 1;
         // For example, on rows [3,3,2], removing (0,1) to (2,1) keeps a prefix of 1 and a tail of
         // 1, removes row 1, and then joins the two into a single row of 2 cells.
         if (firstRemoved <= lastRemoved) {
            this.styles = spliceRows(this.styles, 0, (Integer)firstRemoved - 1, this.styles, lastRemoved + 1, (Integer)null);
         }

         if (joinLines) {
            otherStyles = this.styles[startLine];
            tailStyles = this.styles[startLine + 1];
            this.styles = spliceRows(this.styles, 0, (Integer)startLine - 1, this.styles, startLine + 1, (Integer)null);
            // Removing row startLine moves the following row into that index, which is then
            // overwritten with the prefix followed by that row.
            this.styles[startLine] = splice(otherStyles, 0, (Integer)null, tailStyles, 0, (Integer)null);
         }
      }
   }

   /**
    * Inserts cells for s at (line, col). Carriage returns are dropped first and the text is split
    * on newlines; all new cells take one style taken from the grid around the insertion point.
    */
   public final void insertText(int line, int col, String s) {
      List lines;
      int lineCount = (lines = Strings.split(s = s.replace("\r", ""), "\n", false)).size();
      SyntaxStyle style;
      // After column 0, the style of the cell just before the insertion point is used. At column 0
      // it is the style of the cell the text goes in front of, or DEFAULT on an empty row, which
      // is only allowed as the last row. An empty grid first gets one empty row.
      if (col > 0) {
         style = this.styles[line][col - 1];
      } else if (this.styles.length == 0) {
         style = SyntaxStyle.DEFAULT;
         this.styles = new SyntaxStyle[1][0];
      } else {
         SyntaxStyle[] lineStyles;
         if ((lineStyles = this.styles[line]).length > 0) {
            style = lineStyles[col];
         } else {
            GuiUtils.assertTrue(line == this.styles.length - 1);
            style = SyntaxStyle.DEFAULT;
         }
      }

      if (lineCount == 1) {
         String text = (String)lines.get(0);
         SyntaxStyle[] lineStyles = this.styles[line];
         // Builds the row as its prefix before col, then the filled cells, then the rest of the
         // row from col. For example, inserting xy at (0,1) in a 3-cell row gives 5 cells: old
         // cell 0, two new cells, then old cells 1 and 2.
         this.styles[line] = splice(lineStyles, 0, (Integer)col - 1, splice(filledStyles(style, text.length()), 0, (Integer)null, lineStyles, col, (Integer)null), 0, (Integer)null);
      } else {
         // make room for the inserted lines; the first and last one are merged into existing rows below
         this.styles = spliceRows(this.styles, 0, Integer.valueOf(line), spliceRows(new SyntaxStyle[lineCount - 2][], 0, (Integer)null, this.styles, line, (Integer)null), 0, (Integer)null);

         // After the resize, the row at index line appears both at line and at line + lineCount -
         // 1, with null placeholder rows in between. For example, on rows [3,2], inserting x,
         // newline, y at (0,1) gives [R0, R0, R1], and the loop then turns this into rows of 3, 3
         // and 2 cells.
         for(int i = 0; i < lineCount; ++i) {
            int row = line + i;
            s = (String)lines.get(i);
            if (i < lineCount - 1) {
               // Every part except the last ends a line, so it gets one more cell for its newline.
               s = s + "\n";
            }

            SyntaxStyle[] filled = filledStyles(style, s.length());
            if (i == 0) {
               this.styles[row] = splice(this.styles[row], 0, (Integer)col - 1, filled, 0, (Integer)null);
            } else if (i == lineCount - 1) {
               this.styles[row] = splice(filled, 0, (Integer)null, this.styles[row], col, (Integer)null);
            } else {
               this.styles[row] = filled;
            }
         }
      }

   }

   /**
    * Asserts that the grid matches the source: there must be the same number of rows, and each row
    * must be as long as its label, plus one for the newline on every row except the last. A
    * different row count is accepted only when the source is a single empty row.
    */
   public final void checkStyles(RowLabelSource rowLabelSource) {
      RowLabelSource rls = rowLabelSource;
      int rowCount = rowLabelSource.getRowCount();
      if (this.styles.length != rowCount) {
         GuiUtils.assertTrue(rowCount == 1 && rls.getRowLabel(0).length() == 0);
      } else {
         for(int row = 0; row < rowCount; ++row) {
            rowLabelSource = rls;
            int length;
            if (row < rowCount - 1) {
               length = rls.getRowLabel(row).length() + 1;
            } else {
               length = rls.getRowLabel(row).length();
            }

            GuiUtils.assertTrue(this.styles[row].length == length);
         }
      }

   }

   public final void highlight(RowLabelSource rowLabelSource) {
      StringBuilder builder = new StringBuilder();
      int rowCount = rowLabelSource.getRowCount();
      this.styles = new SyntaxStyle[rowCount][];

      for(int row = 0; row < rowCount; ++row) {
         String label = rowLabelSource.getRowLabel(row);
         this.styles[row] = new SyntaxStyle[label.length() + (row < rowCount - 1 ? 1 : 0)];
         builder.append(label);
         if (row < rowCount - 1) {
            builder.append("\n");
         }
      }

      String text = builder.toString();
      Job job = new Job(0, text);
      Iterator extensions = languageRegistry.get(this.fileName).iterator();
      String extension = (String)extensions.next();
      // The first extension that languageRegistry yields for fileName picks the lexer, and
      // GuiUtils.assertNotNull checks that a handler was found.
      Prettify.CreateSimpleLexer lexer = GuiUtils.assertNotNull(prettifier.langHandlerForExtension(extension, text));

      try {
         lexer.decorate(job);
      } catch (StackOverflowError e) {
         log.error(new StringBuilder("error parsing ").append(extension).append(":").toString());
         log.error(text);
         return;
      }

      // decorations alternate between a start offset and the style key that begins there
      List decorations = job.getDecorations();
      SyntaxStyle style = null;
      int position = 0;
      int column = 0;
      int lineIndex = 0;
      Iterator decorationIterator = decorations.iterator();

      // Each pair paints the offsets from the previous start up to its own start with the previous
      // pair's style, so cells before the first start get null. For example, with decorations [0,
      // A, 3, B] on the text ab, newline, cd: the first pair paints nothing, the second paints
      // offsets 0 to 2 with A, and the final loop gives B to both cells of row 1.
      while(decorationIterator.hasNext()) {
         int nextStart = (Integer)decorationIterator.next();
         String key = (String)decorationIterator.next();
         SyntaxStyle nextStyle = SyntaxStyle.forKey(key);
         boolean first = true;

         for(int offset = position; offset < nextStart; ++offset) {
            // Steps past full rows, including empty ones, so that lineIndex and column point at
            // the cell for this offset.
            while(lineIndex < this.styles.length && column == this.styles[lineIndex].length) {
               ++lineIndex;
               column = 0;
            }

            if (first) {
               // This is checked only at the first cell of a run. A PLAIN run whose row text has
               // an @ at that column is painted as ANNOTATION for its whole length; nextStyle then
               // replaces it for the next run.
               if (style == SyntaxStyle.PLAIN && rowLabelSource.getRowLabel(lineIndex).startsWith("@", column)) {
                  style = SyntaxStyle.ANNOTATION;
               }

               first = false;
            }

            this.styles[lineIndex][column] = style;
            ++column;
         }

         position = nextStart;
         style = nextStyle;
      }

      // Every cell after the last decoration's start takes that decoration's style, up to the end
      // of the grid.
      while(lineIndex < this.styles.length) {
         if (column == this.styles[lineIndex].length) {
            ++lineIndex;
            column = 0;
         } else {
            this.styles[lineIndex][column] = style;
            ++column;
         }
      }

   }

   /**
    * Records each extension under the language in languageRegistry and maps it back to the
    * language; if an extension is registered twice, extensionToLanguage keeps the later language.
    */
   private static void registerLanguage(String langName, String... extensions) {
      String[] extensionArray;
      int count = (extensionArray = extensions).length;

      for(int i = 0; i < count; ++i) {
         String extension;
         SyntaxHighlighter.languageRegistry.put(langName, extension = extensionArray[i]);
         extensionToLanguage.put(extension, langName);
      }

   }

   /**
    * Returns numberOfStyles copies of one style; a count of 0 gives an empty array.
    */
   private static SyntaxStyle[] filledStyles(SyntaxStyle syntaxStyle, int numberOfStyles) {
      SyntaxStyle[] filled;
      Arrays.fill(filled = new SyntaxStyle[numberOfStyles], syntaxStyle);
      return filled;
   }

   // joins array1[0..array1To] with array2[array2From..array2To]; a null bound means the array's last index
   private static SyntaxStyle[] splice(SyntaxStyle[] array1, int array1From, Integer array1To, SyntaxStyle[] array2, int array2From, Integer array2To) {
      int firstEnd = array1To != null ? array1To : array1.length - 1;
      int secondEnd = array2To != null ? array2To : array2.length - 1;
      // The length is (firstEnd + 1) + (secondEnd - array2From + 1). For example, array1To 0 and
      // array2From 2 on a 4-cell array2 give 1 + 2 = 3 cells, and a bound of -1 contributes no
      // cells.
      SyntaxStyle[] result = new SyntaxStyle[firstEnd + 1 + secondEnd - array2From + 1];
      System.arraycopy(array1, 0, result, 0, firstEnd + 1);
      System.arraycopy(array2, array2From, result, firstEnd + 1, secondEnd - array2From + 1);
      return result;
   }

   /**
    * The same join as splice, but for whole rows, and the second part always runs to the end of
    * array2. Only row references are copied, so both arrays can hold the same row objects
    * afterwards.
    */
   private static SyntaxStyle[][] spliceRows(SyntaxStyle[][] array1, int array1From, Integer array1To, SyntaxStyle[][] array2, int array2From, Integer array2To) {
      int firstEnd = array1To != null ? array1To : array1.length - 1;
      int secondEnd = array2.length - 1;
      SyntaxStyle[][] result = new SyntaxStyle[firstEnd + 1 + secondEnd - array2From + 1][];
      System.arraycopy(array1, 0, result, 0, firstEnd + 1);
      System.arraycopy(array2, array2From, result, firstEnd + 1, secondEnd - array2From + 1);
      return result;
   }

   /**
    * Fills both tables only when languageRegistry is empty; later calls just assert that the
    * extension table is filled as well.
    */
   static void ensureLanguagesRegistered() {
      if (!languageRegistry.isEmpty()) {
         GuiUtils.assertTrue(!extensionToLanguage.isEmpty());
      } else {
         registerLanguage("Apollo", new String[]{"apollo", "agc", "aea"});
         registerLanguage("Basic", new String[]{"basic", "cbm", "vb", "vbs"});
         registerLanguage("C#", new String[]{"cs"});
         registerLanguage("C/C++", new String[]{"c", "cc", "cpp", "cxx", "cyc", "h"});
         registerLanguage("Clojure", new String[]{"clj"});
         registerLanguage("CoffeeScript", new String[]{"coffee"});
         registerLanguage("CSS", new String[]{"css", "css-kw", "css-str"});
         registerLanguage("Dart", new String[]{"dart"});
         registerLanguage("Erlang", new String[]{"erl", "erlang"});
         registerLanguage("F#", new String[]{"fs"});
         registerLanguage("Go", new String[]{"go"});
         registerLanguage("Haskell", new String[]{"hs"});
         registerLanguage("HTML", new String[]{"htm", "html", "xhtml"});
         registerLanguage("Java", new String[]{"java"});
         registerLanguage("JavaScript", new String[]{"javascript", "js"});
         registerLanguage("JSON", new String[]{"json"});
         registerLanguage("Lisp", new String[]{"cl", "el", "lisp", "lsp", "rkt", "scm", "ss"});
         registerLanguage("LLVM", new String[]{"llvm", "ll"});
         registerLanguage("Lua", new String[]{"lua"});
         registerLanguage("Matlab", new String[]{"matlab"});
         registerLanguage("Mumps", new String[]{"m", "mumps"});
         registerLanguage("Nemerle", new String[]{"n", "nemerle"});
         registerLanguage("OCaml", new String[]{"ml"});
         registerLanguage("Pascal", new String[]{"pas", "pascal"});
         registerLanguage("Perl", new String[]{"perl", "pl", "pm"});
         registerLanguage("Protocol Buffer File", new String[]{"proto"});
         registerLanguage("Python", new String[]{"py", "python", "pyw", "cv"});
         registerLanguage("Regular Expression", new String[]{"regex"});
         registerLanguage("R", new String[]{"r", "R", "s", "S", "Splus"});
         registerLanguage("Rd", new String[]{"Rd", "rd"});
         registerLanguage("Ruby", new String[]{"rb", "ruby"});
         registerLanguage("Rust", new String[]{"rc", "rs", "rust"});
         registerLanguage("Scala", new String[]{"scala"});
         registerLanguage("Shell Script", new String[]{"bash", "bsh", "csh", "sh"});
         registerLanguage("SQL", new String[]{"sql"});
         registerLanguage("TeX/LaTeX", new String[]{"tex", "latex"});
         registerLanguage("Tcl", new String[]{"tcl"});
         registerLanguage("VHDL '93", new String[]{"vhdl", "vhd"});
         registerLanguage("Wiki", new String[]{"wiki"});
         registerLanguage("XML", new String[]{"xml", "mxml"});
         registerLanguage("XQuery", new String[]{"xq", "xquery"});
         registerLanguage("XSL", new String[]{"xsl"});
         registerLanguage("YAML", new String[]{"yaml", "yml"});
         // These extensions map to a null language, and containsKey in ExtensionRegistrar still
         // finds them, since HashMap keeps null values.
         registerLanguage((String)null, new String[]{"default-code", "default-markup", "in.tag", "uq.val"});
      }
   }
}
