/*
 * Wraps an object so hashing and equality follow its identity: the identity hash is cached, and
 * equals compares referents with == and only against the same class.
 */
package nortania;

final class IdentityKey {
   final Object referent;
   private final int identityHash;

   IdentityKey(Object referent) {
      this.referent = referent;
      this.identityHash = System.identityHashCode(referent);
   }

   public final int hashCode() {
      return this.identityHash;
   }

   public final boolean equals(Object obj) {
      return obj != null && obj.getClass() == this.getClass() ?
              this.referent == ((IdentityKey) obj).referent : false;
   }
}
