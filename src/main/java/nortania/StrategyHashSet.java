/*
 * Chained hash set that matches elements with a HashingStrategy's isEqual, while bucket hashes
 * come from the masked element's own hashCode, bit-mixed and masked into a power-of-two table.
 * Each node keeps the masked key for matching and the element itself, so a null element goes
 * through a private sentinel. Structural changes bump modCount for the fail-fast ElementIterator,
 * and bulk removals delete through that iterator so it stays consistent.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class StrategyHashSet implements Set {

   public StrategyHashSet() {
      this(HashingStrategy.HASH_CODE, 16, 0.75F);
   }

   public StrategyHashSet(HashingStrategy strategy) {
      this(strategy, 16, 0.75F);
   }

   /**
    * Rounds the requested capacity up to a power of two, so 16 stays 16 and 20 would become 32;
    * the threshold is three quarters of that, 12 for 16 buckets.
    */
   private StrategyHashSet(HashingStrategy strategy, int initialCapacity, float initialLoadFactor) {
      if(strategy == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      this.strategy = strategy;
      int capacity = GuiUtils.clamp(1, initialCapacity, 1073741824);
      int c; // ensure capacity is a power of 2
      for(c = 1; c < capacity; c <<= 1) {
         ;
      }
      this.loadFactor = 0.75F;
      threshold = (int)((float) c * 0.75F);
      buckets = new SetEntry[c];
   }

   /**
    * An element the strategy finds equal is overwritten by the new instance and false is returned
    * without a modCount change; otherwise a head node is linked in, and passing the threshold
    * doubles the table.
    */
   public final boolean add(Object newElement) {
      Object k = maskNull(newElement);
      int h = hash(k);
      int h1;
      int i = indexFor(h1 = h, buckets.length);

      for(SetEntry e = buckets[i]; e != null; e = e.next) {
         if(e.hash == h1 && keysEqual(k, e.key)) {
            e.element = newElement;
            return false;
         }
      }

      ++modCount;
      buckets[i] = new SetEntry(h1, k, newElement, buckets[i]);
      ++size;
      if(size > threshold) {
         resize(2 * buckets.length);
      }

      return true;
   }

   public final boolean addAll(Collection c) {
      boolean modified = false;

      Object o;
      // The loop update adds each element after the body fetches it; the result is true if any add
      // inserted.
      for(Iterator i = c.iterator(); i.hasNext(); modified |= this.add(o)) {
         o = i.next();
      }

      return modified;
   }

   public final boolean remove(Object o) {
      return this.removeEntry(o) != null;
   }

   /**
    * Walks the smaller side: when this set is larger, each element of c is removed by lookup,
    * otherwise each own element is tested with c.contains.
    */
   public final boolean removeAll(Collection c) {
      boolean modified = false;
      if(this.size() > c.size()) {
         Object o;
         for(Iterator iter = c.iterator(); iter.hasNext(); modified |= this.remove(o)) {
            o = iter.next();
         }
      } else {
         Iterator it = this.iterator();

         while(it.hasNext()) {
            Object nextElement = it.next();
            if(c.contains(nextElement)) {
               modified = true;
               // Removing through the iterator resyncs its snapshot; calling remove on the set
               // here would make the next step throw.
               it.remove();
            }
         }
      }

      return modified;
   }

   public final boolean retainAll(Collection c) {
      boolean modified = false;
      Iterator it = this.iterator();

      while(it.hasNext()) {
         Object nextElement = it.next();
         if(!c.contains(nextElement)) {
            modified = true;
            it.remove();
         }
      }

      return modified;
   }

   public final void clear() {
      ++modCount;
      SetEntry[] tab = buckets;

      for(int i = 0; i < tab.length; ++i) {
         tab[i] = null;
      }

      size = 0;
   }

   public final Iterator iterator() {
      return new ElementIterator(this);
   }

   public final int size() {
      return size;
   }

   public final boolean isEmpty() {
      return size == 0;
   }

   public final boolean contains(Object o) {
      return this.findEntry(o) != null;
   }

   /**
    * True once c is exhausted, including when c is empty; false at the first element not found.
    */
   public final boolean containsAll(Collection c) {
      Iterator iter = c.iterator();

      do {
         if(!iter.hasNext()) {
            return true;
         }
      } while(this.contains(iter.next()));

      return false;
   }

   public final Object[] toArray() {
      Object[] r = new Object[this.size()];
      int i = 0;

      for(Iterator iter = this.iterator(); iter.hasNext(); r[i++] = iter.next()) {
         ;
      }

      return r;
   }

   /**
    * Reuses a when it is large enough and writes null just after the last element, otherwise
    * allocates an array of a's component type; for example a of length 5 and 3 elements fills
    * slots 0 to 2 and nulls slot 3.
    */
   public final Object[] toArray(Object[] a) {
      int size = this.size();
      Object[] r;
      if(a.length >= size) {
         r = a;
      } else {
         r = (Object[])Array.newInstance(a.getClass().getComponentType(), size);
      }

      Iterator it = this.iterator();

      int i;
      for(i = 0; i < size; ++i) {
         r[i] = it.next();
      }

      if(r.length > size) {
         r[size] = null;
      }

      return r;
   }

   public final String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      boolean first = false;

      Object next;
      // The separator is appended in the body and the element in the loop update, so each element
      // follows its comma; a self-reference prints as (this Collection).
      for(Iterator iter = this.iterator(); iter.hasNext(); buf.append(next == this? "(this Collection)":String.valueOf(next))) {
         next = iter.next();
         if(first) {
            buf.append(", ");
         }

         first = true;
      }

      buf.append("]");
      return buf.toString();
   }

   /**
    * Unlinks and returns the matching node, or returns null; SetIterator.remove shares this path
    * and its modCount bump.
    */
   final SetEntry removeEntry(Object key) {
      Object k = maskNull(key);
      int hash = hash(k);
      int i = indexFor(hash, buckets.length);
      SetEntry prev = buckets[i];
      SetEntry e = prev;

      while (e != null) {
         SetEntry next = e.next;
         if (e.hash == hash && keysEqual(k, e.key)) {
            ++modCount;
            --size;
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

   private SetEntry findEntry(Object key) {
      Object k = maskNull(key);
      int h;
      int i;
      SetEntry e;
      // The empty body means the condition walks the chain until a node with equal hash and a
      // strategy-equal key, or null.
      for(e = buckets[i = indexFor(h = hash(k), buckets.length)]; e != null && (e.hash != h || !keysEqual(k, e.key)); e = e.next) {
         ;
      }

      return e;
   }

   private boolean keysEqual(Object k1, Object k2) {
      return this.strategy.isEqual(k1, k2);
   }

   private static Object maskNull(Object key) {
      return key != null?key:NULL_KEY;
   }

   /**
    * Uses the masked key's own hashCode, then the same shift-and-xor spreading as the map so
    * higher bits reach the index.
    */
   private static int hash(Object x) {
      int h = x.hashCode();
      h += ~(h << 9);
      h ^= h >>> 14;
      h += h << 4;
      h ^= h >>> 10;
      return h;
   }

   private static int indexFor(int h, int length) {
      return h & length - 1;
   }

   /**
    * At 2^30 buckets growth stops by raising the threshold to Integer.MAX_VALUE; otherwise the
    * table is rehashed and the threshold becomes newCapacity times loadFactor.
    */
   private void resize(int newCapacity) {
      int oldCapacity;
      SetEntry[] oldTable;
      if((oldCapacity = (oldTable = buckets).length) == 1073741824) {
         threshold = Integer.MAX_VALUE;
      } else {
         SetEntry[] newTable = new SetEntry[newCapacity];
         transfer(newTable, oldTable);
         buckets = newTable;
         threshold = (int)((float)newCapacity * loadFactor);
      }
   }

   /**
    * Relinks nodes by their stored hash; chains come out reversed, and on doubling a node from
    * bucket j sits in j or j plus the old capacity.
    */
   private void transfer(SetEntry[] newTable, SetEntry[] oldTable) {
      int newCapacity = newTable.length;

      for(int j = 0; j < oldTable.length; ++j) {
         SetEntry e = oldTable[j];
         if(e != null) {
            oldTable[j] = null;

            SetEntry next;
            int index;
            do {
               next = e.next;
               index = indexFor(e.hash, newCapacity);
               e.next = newTable[index];
               newTable[index] = e;
               e = next;
            } while(next != null);
         }
      }

   }

   private final float loadFactor;
   private final HashingStrategy strategy;
   SetEntry[] buckets;
   int size;
   private int threshold;
   volatile int modCount;
   static final Object NULL_KEY = new Object();
}
