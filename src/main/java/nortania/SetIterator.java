/*
 * Cursor over a StrategyHashSet's buckets, from the highest index down and along each chain. It
 * fails fast when the set's modCount differs from the snapshot taken here, except after its own
 * remove, which resyncs the snapshot.
 */
package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class SetIterator implements Iterator {
   private StrategyHashSet set;
   private int expectedModCount;
   private int index;
   private SetEntry next;
   private SetEntry lastReturned;

   SetIterator(final StrategyHashSet set) {
      this.set = set;
      expectedModCount = set.modCount;
      int idx = set.buckets.length;
      SetEntry e = null;
      // The post-decrement leaves idx on the bucket where the scan stopped, which is what nextNode
      // expects in index.
      if(set.size != 0) {
         while (idx-- > 0 && (e = set.buckets[idx]) == null);
      }

      next = e;
      index = idx;
   }

   public boolean hasNext() {
      return this.next != null;
   }

   protected final SetEntry nextNode() {
      if(set.modCount != expectedModCount)
         throw new ConcurrentModificationException();

      SetEntry node;
      if((node = next) == null)
         throw new NoSuchElementException();

      // Look ahead now so hasNext is a null test: rest of this chain first, then lower buckets.
      SetEntry e = node.next;
      int idx = index;
      while(e == null && idx > 0)
         e = set.buckets[--idx];

      index = idx;
      next = e;
      lastReturned = node;
      return node;
   }

   public void remove() {
      if(lastReturned == null) {
         throw new IllegalStateException();
      }
      if(set.modCount != expectedModCount) {
         throw new ConcurrentModificationException();
      }
      Object key = lastReturned.key;
      lastReturned = null;
      set.removeEntry(key);
      expectedModCount = set.modCount;
   }
}
