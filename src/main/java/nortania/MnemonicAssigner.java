/*
 * Picks a distinct mnemonic character for each button, label or menu item in a group, working on
 * each control's text split into tokens. Controls are collected first; assignMnemonics counts how
 * often each word occurs across the group, orders every item's tokens by that count, and then
 * gives each item the first free character found by scanning its tokens. Taken characters are kept
 * in a set that child groups copy from their parent before assigning their own, so children avoid
 * the parent's choices. An auto group reassigns after every addition, and addChild asserts that
 * the group is not an auto group.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;

public final class MnemonicAssigner {
   public static MnemonicAssigner newGroup() {
      return new MnemonicAssigner(false, false);
   }

   public static MnemonicAssigner newAutoGroup() {
      return new MnemonicAssigner(true, false);
   }

   private MnemonicAssigner(boolean autoAssign, boolean nested) {
      this.autoAssign = autoAssign;
      this.nested = nested;
   }

   public final Button addButton(Button button) {
      if(button == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.addItem(TokenizedText.fromButton(button));
         return button;
      }
   }

   public final void addLabel(Label label) {
      if(label == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.addItem(TokenizedText.fromLabel(label));
      }
   }

   public final void addMenuItem(MenuItem item) {
      if(item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.addItem(TokenizedText.fromMenuItem(item));
      }
   }

   /**
    * A child is nested: it runs only when its parent assigns, and calling assignMnemonics on it
    * directly throws MissingElementException.
    */
   public final MnemonicAssigner addChild() {
      Assert2.check(!this.autoAssign);
      MnemonicAssigner child = new MnemonicAssigner(false, true);
      this.children.add(child);
      return child;
   }

   /**
    * Does nothing when Platform2 reports a headless environment.
    */
   public final void assignMnemonics() {
      if(this.nested) {
         throw new MissingElementException("will be invoked by the parent");
      } else if(Platform2.isHeadless()) {
         ;
      } else {
         this.assignMnemonicsNow();
      }
   }

   private void assignMnemonicsNow() {
      // Each token word is counted over all pending items; a word that appears in two items counts
      // 2.
      Map counts = StrategyHashMap.newHashMap();
      Iterator itemIterator = this.items.iterator();

      while(itemIterator.hasNext()) {
         TokenizedText text = (TokenizedText)itemIterator.next();
         Iterator tokenIterator = text.getTokens().iterator();

         while(tokenIterator.hasNext()) {
            Token token = (Token)tokenIterator.next();
            String word;
            Counter counter = (Counter)counts.get(word = token.getWord());
            if(counter != null) {
               counter.increment();
            } else {
               counts.put(word, new Counter(1));
            }
         }
      }

      MnemonicOrderComparator comparator = new MnemonicOrderComparator(this, counts);

      TokenizedText item;
      // Each item's tokens are sorted by the word counts before any choice, so assignFreeMnemonic
      // visits them in that order.
      for(itemIterator = this.items.iterator(); itemIterator.hasNext(); item.sort(comparator)) {
         item = (TokenizedText)itemIterator.next();
      }

      int size = this.items.size();

      // passes repeat until one assigns no further mnemonic
      for(int previousSize = 0; size != previousSize; size = this.items.size()) {
         previousSize = size;
         Iterator iterator = this.items.iterator();

         // An item that gets a mnemonic leaves the list and its character joins usedChars, so
         // later items in the same pass skip it; items left without one stay pending for a later
         // call.
         while(iterator.hasNext()) {
            item = (TokenizedText)iterator.next();
            Character mnemonic = assignFreeMnemonic(item, this.usedChars);
            if(mnemonic != null) {
               this.usedChars.add(mnemonic);
               iterator.remove();
            }
         }
      }

      Iterator childIterator = this.children.iterator();

      // Children start from the parent's used characters, so they avoid every mnemonic the parent
      // holds.
      while(childIterator.hasNext()) {
         MnemonicAssigner child = (MnemonicAssigner)childIterator.next();
         child.usedChars.addAll(this.usedChars);
         child.assignMnemonicsNow();
      }

   }

   /**
    * Scans positions across tokens: index 0 of every token in order, then index 1, and so on,
    * taking the first eligible character that is not used and marking it at the token's position
    * plus the index. Tokens shorter than the index drop out, and null means every token ran out.
    * Example: tokens OPEN and FILE with O already used pick F at index 0 of FILE.
    */
   private static Character assignFreeMnemonic(TokenizedText text, Set usedChars) {
      List tokens = new ArrayList(text.getTokens());
      int index = 0;

      while(tokens.size() > 0) {
         Iterator iterator = tokens.iterator();

         while(iterator.hasNext()) {
            Token token = (Token)iterator.next();
            String word = token.getWord();
            if(index >= word.length()) {
               iterator.remove();
               continue;
            }

            char c = word.charAt(index);
            // a character that can't serve as mnemonic skips this token at this index
            if(!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c == '\u00c4' || c == '\u00d6' || c == '\u00dc')) {
               continue;
            }

            Character character = new Character(c);
            if(!usedChars.contains(character)) {
               text.setMnemonic(c, token.getPosition() + index);
               return character;
            }
         }

         ++index;
      }

      return null;
   }

   private void addItem(TokenizedText text) {
      // A null text adds nothing.
      if(text == null) {
         return;
      }

      int mnemonic;
      if((mnemonic = text.tokenCount()) > 0) {
         this.usedChars.add(new Character((char)mnemonic));
      } else {
         this.items.add(text);
      }

      // An auto group reassigns at once, so pending items get mnemonics as they arrive.
      if(this.autoAssign) {
         this.assignMnemonics();
      }

   }

   /**
    * Items still waiting for a mnemonic; assigned ones are removed.
    */
   private final List items = new ArrayList();
   /**
    * Characters taken in this group, including those copied from a parent.
    */
   private final Set usedChars = new HashSet();
   private final List children = new ArrayList(2);
   private final boolean nested;
   private final boolean autoAssign;
}
