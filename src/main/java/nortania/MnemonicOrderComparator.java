/*
 * Compares two tokens through IntCompare on the occurrence counts that MnemonicAssigner recorded
 * for their words.
 */
package nortania;

import java.util.Comparator;
import java.util.Map;

// orders tokens by how often their word occurs
final class MnemonicOrderComparator implements Comparator {
   MnemonicOrderComparator(MnemonicAssigner assigner, Map counts) {
      this.counts = counts;
   }

   /**
    * The map must hold every token's word, which assignMnemonicsNow ensures by counting every word
    * before sorting.
    */
   private static int getCount(Token token, Map counts) {
      return ((Counter)Assert2.notNull(counts.get(token.getWord()))).value();
   }

   public final int compare(Object first, Object second) {
      Token firstToken = (Token)first;
      Token secondToken = (Token)second;
      return IntCompare.compare(getCount(firstToken, this.counts), getCount(secondToken, this.counts));
   }

   private Map counts;
}
