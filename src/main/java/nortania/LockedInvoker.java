/*
 * Wraps another callback factory so that its createCallback runs between TaskOwner.enter and
 * TaskOwner.exit for the same owner.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LockedInvoker implements CallbackFactory {
   private TaskOwner owner;
   private CallbackFactory delegate;

   LockedInvoker(TaskOwner owner, CallbackFactory delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   public final ResultCallback2 createCallback(@NotNull ProgressReporter progressListener, @NotNull CancelSignal cancelSignal) throws CancelledException {
      if (progressListener == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (cancelSignal == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // This is reached only after both arguments are checked, so a null argument throws
         // without entering. The finally block makes exit run whether the delegate returns, is
         // cancelled or throws.
         TaskOwner.enter(owner);

         try {
            return delegate.createCallback(progressListener, cancelSignal);
         } finally {
            TaskOwner.exit(owner);
         }
      }
   }
}
