/*
 * Callback that receives a NodeList together with a flag saying whether it changed.
 */
package nortania;

public interface ChangeListener3
{
    void onChanged( NodeList list, boolean changed );
}
