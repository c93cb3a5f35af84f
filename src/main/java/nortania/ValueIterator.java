/*
 * Iterates a StrategyHashMap, yielding each entry's value in bucket order.
 */
package nortania;

final class ValueIterator extends HashIterator {
   ValueIterator(StrategyHashMap map) {
      super(map);
   }

   public final Object next() {
      return this.nextEntry().value;
   }
}
