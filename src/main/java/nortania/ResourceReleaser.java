/*
 * Forwards release to run on the ReleaseTarget given at construction.
 */
package nortania;

class ResourceReleaser {
   final ReleaseTarget owner;

   public void release() {
      owner.run();
   }

   ResourceReleaser(ReleaseTarget owner) {
      this.owner = owner;
   }
}
