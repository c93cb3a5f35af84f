/*
 * Iterates a StrategyHashSet, yielding each stored element rather than its masked key.
 */
package nortania;

final class ElementIterator extends SetIterator {
   ElementIterator(StrategyHashSet set) {
      super(set);
   }

   public final Object next() {
      return nextNode().getElement();
   }
}
