/*
 * A Runnable that calls reload on the owner's controller when run.
 */
package nortania;

final class ReloadTask implements Runnable {
   private TaskOwner owner;

   ReloadTask(TaskOwner owner) {
      this.owner = owner;
   }

   public final void run() {
      owner.controller.reload();
   }
}
