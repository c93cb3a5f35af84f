/*
 * Callback that is handed a ChoiceSet each time handle is invoked.
 */
package nortania;

public interface ChoiceListener
{
    void handle( ChoiceSet set );
}
