/*
 * Iterates a StrategyHashMap's keys, turning the stored null sentinel back into null.
 */
package nortania;

final class KeyIterator extends HashIterator {
   KeyIterator(StrategyHashMap map) {
      super(map);
   }

   public final Object next() {
      return this.nextEntry().getKey();
   }
}
