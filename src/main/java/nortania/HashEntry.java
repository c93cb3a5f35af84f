/*
 * Chain node of a StrategyHashMap bucket, exposed as a Map.Entry; getKey turns the stored null
 * sentinel back into null, and setValue writes straight into the map.
 */
package nortania;

import java.util.Map;

final class HashEntry implements Map.Entry {
   final int hash;
   final Object key;
   Object value;
   /**
    * Next entry in the same bucket; new entries are linked in at the head.
    */
   HashEntry next;

   HashEntry(int h, Object k, Object v, HashEntry n) {
      this.hash = h;
      this.key = k;
      this.value = v;
      this.next = n;
   }

   public final Object getKey() {
      return StrategyHashMap.unmaskNull(this.key);
   }

   public final Object getValue() {
      return this.value;
   }

   public final Object setValue(Object newValue) {
      Object oldValue = this.value;
      this.value = newValue;
      return oldValue;
   }

   public final String toString() {
      return this.getKey() + "=" + this.value;
   }
}
