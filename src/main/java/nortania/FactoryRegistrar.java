/*
 * Accepts the callback factory a component should use.
 */
package nortania;

public interface FactoryRegistrar {

    void setFactory(CallbackFactory factory);
}
