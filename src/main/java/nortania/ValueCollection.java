/*
 * Live view of a StrategyHashMap's values: size and clear act on the map, and contains scans it
 * with containsValue, comparing by equals rather than the key strategy.
 */
package nortania;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ValueCollection extends AbstractCollection {
   private StrategyHashMap map;

   ValueCollection(StrategyHashMap map) {
      this.map = map;
   }

   public final Iterator iterator() {
      return new ValueIterator(this.map);
   }

   public final int size() {
      return this.map.size;
   }

   public final boolean contains(Object o) {
      return this.map.containsValue(o);
   }

   public final void clear() {
      this.map.clear();
   }
}
