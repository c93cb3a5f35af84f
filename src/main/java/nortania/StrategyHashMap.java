/*
 * Chained hash map whose key hashing and key equality come from a HashingStrategy, with a null key
 * stored as a private sentinel. Each strategy hash is bit-mixed and masked into a power-of-two
 * bucket array; new entries go at the head of a chain, and the table doubles once size exceeds
 * three quarters of capacity. Structural changes bump modCount, which the key and value view
 * iterators check; entrySet is not supported.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class StrategyHashMap implements Map {
   private final HashingStrategy strategy;

   public static Map newIdentityMap() {
      return new StrategyHashMap(HashingStrategy.IDENTITY);
   }

   public static Map newHashMap() {
      return new StrategyHashMap(HashingStrategy.HASH_CODE);
   }

   public StrategyHashMap() {
      this(HashingStrategy.HASH_CODE);
   }

   /**
    * Starts with 16 buckets and threshold 12, which is 16 x 0.75.
    */
   public StrategyHashMap(HashingStrategy strategy) {
      if (strategy == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      this.strategy = strategy;
      loadFactor = 0.75F;
      threshold = 12;
      buckets = new HashEntry[16];
   }

   /**
    * A key the strategy finds equal has its value replaced and the old value returned, with no
    * modCount or size change; otherwise a new head entry is linked in and null is returned.
    */
   public final Object put(Object key, Object value) {
      Object k = maskNull(key);
      int hash = hash(k, strategy);
      int h;
      int i = indexFor(h = hash,buckets.length);

      for (HashEntry e = buckets[i]; e != null; e = e.next) {
         if (e.hash == h && keysEqual(k, e.key)) {
            Object oldValue = e.value;
            e.value = value;
            return oldValue;
         }
      }

      ++modCount;
      buckets[i] = new HashEntry(h, k, value, buckets[i]);
      ++size;
      // Example: the 13th key in a 16-bucket table passes threshold 12, so the table becomes 32
      // buckets with threshold 24.
      if (size > threshold) {
         resize(2 * buckets.length);
      }

      return null;
   }

   /**
    * Presizes once when the incoming count exceeds the threshold, then copies through put so
    * existing keys are overwritten. Example: 20 keys into 16 buckets give a target of 20 / 0.75 +
    * 1 = 27, so capacity doubles to 32 in a single resize.
    */
   public final void putAll(Map map) {
      int numKeysToBeAdded = map.size();
      if (numKeysToBeAdded != 0) {
         if (numKeysToBeAdded > threshold) {
            int targetCapacity = (int)((float)numKeysToBeAdded / 0.75F + 1.0F);
            if (targetCapacity > 1073741824) {
               targetCapacity = 1073741824;
            }

            int newCapacity;
            for (newCapacity = buckets.length; newCapacity < targetCapacity; newCapacity <<= 1) {
            }

            if (newCapacity > buckets.length) {
               resize(newCapacity);
            }
         }

         Iterator i = map.entrySet().iterator();

         while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            this.put(entry.getKey(), entry.getValue());
         }

      }
   }

   /**
    * Rehashes into newCapacity buckets with the threshold at three quarters of it; once the table
    * already holds 2^30 buckets it only raises the threshold to Integer.MAX_VALUE, so growth
    * stops.
    */
   private void resize(int newCapacity) {
      HashEntry[] oldTable;
      int oldCapacity = (oldTable = buckets).length;
      if (oldCapacity == 1073741824) {
         threshold = Integer.MAX_VALUE;
      } else {
         HashEntry[] newTable = new HashEntry[newCapacity];
         transfer(newTable, oldTable);
         buckets = newTable;
         threshold = (int)((float)newCapacity * 0.75F);
      }
   }

   /**
    * Moves entries by their stored hash without rehashing keys; each chain is relinked head-first,
    * which reverses order within a bucket, and on doubling an entry from bucket j lands in j or j
    * plus the old capacity.
    */
   private void transfer(HashEntry[] newTable, HashEntry[] oldTable) {
      int newCapacity = newTable.length;

      for (int j = 0; j < oldTable.length; ++j) {
         HashEntry e = oldTable[j];
         if (e != null) {
            oldTable[j] = null;

            HashEntry next;
            int index;
            do {
               next = e.next;
               index = indexFor(e.hash, newCapacity);
               e.next = newTable[index];
               newTable[index] = e;
               e = next;
            } while (next != null);
         }
      }

   }

   public final Object remove(Object key) {
      HashEntry e = removeEntry(key);
      return e != null? e.value : null;
   }

   /**
    * Unlinks the matching entry and returns it, or returns null when the chain ends without a
    * match; KeySet and HashIterator remove through here, so every removal bumps modCount.
    */
   HashEntry removeEntry(Object key) {
      Object k = maskNull(key);
      int hash = hash(k, strategy);
      int i = indexFor(hash,buckets.length);
      HashEntry prev = buckets[i];
      HashEntry e = prev;

      while (e != null) {
         HashEntry next = e.next;
         if (e.hash == hash && keysEqual(k, e.key)) {
            ++modCount;
            --size;
            // prev starts as the head, so equality here means the head itself is removed.
            if (prev == e) {
               buckets[i] = next;
            } else {
               prev.next = next;
            }

            return e;
         }

         prev = e;
         e = next;
      }

      return e;
   }

   /**
    * Keeps the current bucket array, so capacity does not shrink.
    */
   public final void clear() {
      ++modCount;
      HashEntry[] tab = buckets;

      for (int i = 0; i < tab.length; ++i) {
         tab[i] = null;
      }

      size = 0;
   }

   public final int size() {
      return size;
   }

   public final boolean isEmpty() {
      return size == 0;
   }

   public final Object get(Object key) {
      HashEntry e = findEntry(key);
      return e != null? e.value : null;
   }

   public final boolean containsKey(Object key) {
      HashEntry e = findEntry(key);
      return e != null;
   }

   /**
    * Scans every bucket, so the cost grows with capacity as well as size; null is matched by
    * reference and other values by equals, not by the key strategy.
    */
   public final boolean containsValue(Object value) {
      int i;
      HashEntry e;
      if (value != null) {
         HashEntry[] tab = buckets;
         int length = tab.length;

         for (i = 0; i < length; ++i) {
            for (HashEntry e1 = e = tab[i]; e1 != null; e1 = e1.next) {
               if (value.equals(e1.value)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         HashEntry[] tab = buckets;
         int length = tab.length;

         for (i = 0; i < length; ++i) {
            for (HashEntry e1 = e = tab[i]; e1 != null; e1 = e1.next) {
               if (e1.value == null) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   /**
    * Created on first call and then reused; it is a live view, not a copy.
    */
   public final Set keySet() {
      if(keySetView == null) {
         keySetView = new KeySet(this);
      }
      return keySetView;
   }
   private volatile Set keySetView;

   public final Set entrySet() {
      throw new UnsupportedOperationException();
   }

   public final Collection values() {
      if(valuesView == null) {
         valuesView = new ValueCollection(this);
      }
      return valuesView;
   }
   private volatile Collection valuesView;

   /**
    * Walks the keys and looks each value up again; first records whether a separator is due, and
    * self-references print as (this Map) instead of recursing.
    */
   public final String toString() {
      StringBuilder s = new StringBuilder();
      s.append("{");
      boolean first = false;
      Iterator iter =this.keySet().iterator();

      while (iter.hasNext()) {
         Object key = iter.next();
         Object value = this.get(key);
         if (first) {
            s.append(", ");
         }

         s.append(key == this ? "(this Map)" : key).append("=").append(value == this ? "(this Map)" : value);
         first = true;
      }

      s.append("}");
      return s.toString();
   }

   private HashEntry findEntry(Object key) {
      Object k = maskNull(key);
      int hash = hash(k, strategy);
      int i = indexFor(hash,buckets.length);

      for (HashEntry e = buckets[i]; e != null; e = e.next) {
         if (e.hash == hash && keysEqual(k, e.key)) {
            return e;
         }
      }

      return null;
   }

   private boolean keysEqual(Object k1, Object k2) {
      return strategy.isEqual(k1, k2);
   }

   /**
    * The sentinel gives every stored key a non-null object for the strategy to hash and compare.
    */
   private static Object maskNull(Object key) {
      return key != null? key : NULL_KEY;
   }

   static Object unmaskNull(Object key) {
      return key != NULL_KEY ? key : null;
   }

   /**
    * Spreads the strategy hash with shifts and xors so its higher bits affect the low bits that
    * indexFor keeps.
    */
   private static int hash(Object x,HashingStrategy strategy) {

      int h = strategy.computeHash(x);
      h += ~(h << 9);
      h ^= h >>> 14;
      h += h << 4;
      return h ^ h >>> 10;

   }

   /**
    * Needs a power-of-two length: masking keeps the low bits, so h = 37 with 16 buckets gives 37 &
    * 15 = 5, and a negative hash still gives a valid index.
    */
   private static int indexFor(int h, int length) {
      return h & length - 1;
   }

   HashEntry[] buckets;
   int size;
   private int threshold;
   private final float loadFactor;
   /**
    * Bumped on every insert, removal and clear, never on a value replacement.
    */
   volatile int modCount;
   static final Object NULL_KEY = new Object();

}
