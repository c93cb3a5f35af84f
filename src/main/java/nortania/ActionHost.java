/*
 * Exposes an item model and runs an action for a button section with a follow-up runnable.
 */
package nortania;

public interface ActionHost {

    ItemList getModel();

    void execute(Object action, ButtonSection context, Runnable runnable);
}
