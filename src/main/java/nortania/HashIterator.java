/*
 * Shared cursor over a StrategyHashMap: it walks bucket indices from the top down and each chain
 * from head to tail, and subclasses turn each entry into a key or a value. It takes a modCount
 * snapshot at creation and throws ConcurrentModificationException once the map has changed by any
 * route other than its own remove, which resyncs the snapshot after deleting the last returned
 * entry.
 */
package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator implements Iterator {

   private StrategyHashMap map;
   private int expectedModCount;
   private int index;
   private HashEntry next;
   private HashEntry lastReturned;

   HashIterator(StrategyHashMap map) {
      this.map = map;
      this.expectedModCount = map.modCount;
      HashEntry[] tab;
      int idx = (tab = map.buckets).length;
      HashEntry e = null;
      if (map.size != 0) {
         // Find the highest non-empty bucket; index ends on that bucket, or stays at length when
         // the map is empty.
         while(idx > 0 && (e = tab[--idx]) == null) {
         }
      }
      this.next = e;
      this.index = idx;
   }

   public boolean hasNext() {
      return this.next != null;
   }

   protected final HashEntry nextEntry() {
      if (this.map.modCount != this.expectedModCount) {
         throw new ConcurrentModificationException();
      } else {
         HashEntry entry;
         if ((entry = this.next) == null) {
            throw new NoSuchElementException();
         } else {
            HashEntry e = entry.next;
            HashEntry[] tab = this.map.buckets;
            int idx = this.index;
            // Look ahead now so hasNext is a plain null test: first the rest of this chain, then
            // the lower buckets.
            while(e == null && idx > 0) {
               e = tab[--idx];
            }
            this.index = idx;
            this.next = e;
            this.lastReturned = entry;
            return entry;
         }
      }
   }

   public void remove() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else if (this.map.modCount != this.expectedModCount) {
         throw new ConcurrentModificationException();
      } else {
         Object key = this.lastReturned.key;
         this.lastReturned = null;
         this.map.removeEntry(key);
         this.expectedModCount = this.map.modCount;
      }
   }
}
