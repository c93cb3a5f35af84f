/*
 * Chain node of a StrategyHashSet bucket, keeping the mixed hash, the masked key used for
 * matching, and the element exactly as the caller passed it.
 */
package nortania;

final class SetEntry {
   final int hash;
   final Object key;
   Object element;
   SetEntry next;

   SetEntry(int h, Object k, Object v, SetEntry n) {
      this.hash = h;
      this.key = k;
      this.element = v;
      this.next = n;
   }
   public final Object getElement() {
      return this.element;
   }
   public final String toString() {
      return new StringBuilder()
              .append(this.key != StrategyHashSet.NULL_KEY?this.key:null)
              .append("=").append(this.element).toString();
   }
}
