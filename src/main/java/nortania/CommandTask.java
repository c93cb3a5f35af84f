/*
 * Runs the delegate's callback creation against the owner's cancel signal and passes any created
 * callback to the owner's consumer.
 */
package nortania;

final class CommandTask implements Runnable {
   private TaskOwner owner;
   private CallbackFactory delegate;

   CommandTask(TaskOwner owner, CallbackFactory delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   public final void run() {
      ResultCallback2 callback = null;

      try {
         callback = delegate.createCallback(owner.cancelSignal.getListener(), owner.cancelSignal);
      } catch (CancelledException ignored) {
         // cancelled: there is no callback to deliver
      } finally {
         // Runs on success, on cancellation or on any other exception, so the signal is released
         // in every case.
         owner.cancelSignal.release();
      }

      if (callback != null) {
         owner.consumer.accept(callback);
      }

   }
}
