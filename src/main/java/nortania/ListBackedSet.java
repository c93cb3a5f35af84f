/*
 * Set held as an ArrayList in insertion order; uniqueness comes from a contains check by equals
 * before each add, so every lookup, add and remove is a linear scan.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @See BaseSet
 */

public class ListBackedSet extends BaseSet {
   private final List items;

   public ListBackedSet() {
      this(1);
   }

   private ListBackedSet(int capacity) {
      items = new ArrayList(capacity);
   }

   public boolean add(Object element) {
      // A duplicate by equals leaves the list unchanged and reports false.
      if(items.contains(element))
         return false;
      return items.add(element);
   }

   public boolean remove(Object element) {
      // Since no duplicates are held, removing the first equal item removes the only one.
      return items.remove(element);
   }

   public final boolean contains(Object o) {
      return items.contains(o);
   }

   public final Object[] toArray() {
      return items.toArray();
   }

   public final Object[] toArray(Object[] a) {
      return items.toArray(a);
   }

   public final Iterator iterator() {
      return items.iterator();
   }

   public final int size() {
      return items.size();
   }

   public final boolean isEmpty() {
      return items.isEmpty();
   }

   public final boolean containsAll(Collection c) {
      return items.containsAll(c);
   }

   public String toString() {
      return items.toString();
   }
}
