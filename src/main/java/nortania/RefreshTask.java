/*
 * A Runnable that calls refresh on the owner's controller when run.
 */
package nortania;

final class RefreshTask implements Runnable {
   private TaskOwner owner;

   RefreshTask(TaskOwner owner) {
      this.owner = owner;
   }

   public final void run() {
      owner.controller.refresh();
   }
}
