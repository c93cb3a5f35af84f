/*
 * Live key view of a StrategyHashMap: size, lookup, removal and clearing act directly on the map,
 * and lookups use the map's hashing strategy.
 */
package nortania;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySet extends AbstractSet {
   private StrategyHashMap map;

   KeySet(StrategyHashMap map) {
      this.map = map;
   }

   public final Iterator iterator() {
      return new KeyIterator(this.map);
   }

   public final int size() {
      return this.map.size;
   }

   public final boolean contains(Object o) {
      return this.map.containsKey(o);
   }

   public final boolean remove(Object key) {
      return this.map.removeEntry(key) != null;
   }

   public final void clear() {
      this.map.clear();
   }
}
