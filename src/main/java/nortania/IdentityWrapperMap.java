/*
 * Map facade that wraps every key in an IdentityKey before get or put, so keys match only by
 * reference even when their equals would agree; any backing Map can be supplied.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IdentityWrapperMap {
   private final Map map;

   public IdentityWrapperMap() {
      this(new HashMap());
   }

   public IdentityWrapperMap(Map map)
   {
      this.map = map;
   }

   public Object get(Object key) {
      return this.map.get(new IdentityKey(key));
   }

   public void put(Object key, Object value) {
      this.map.put(new IdentityKey(key), value);
   }

   public void clear() {
      this.map.clear();
   }

   public Set keys() {
      final Iterator iter = this.map.keySet().iterator();
      // A new HashSet compares by equals, so referents that are distinct but equal appear once.
      Set set = new HashSet();
      while(iter.hasNext()) {
         final IdentityKey key = (IdentityKey) iter.next();
         set.add(key.referent);
      }
      return set;
   }
}
