/*
 * Declares before and after hooks plus canAccept and canRemove checks, each taking a Notification;
 * the before hook and canRemove accept null.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface ItemCallback {
	void onBeforeChange(@Nullable Notification notification);

	boolean canAccept(Notification notification);

	void onAfterChange(Notification notification);

	boolean canRemove(@Nullable Notification notification);
}
