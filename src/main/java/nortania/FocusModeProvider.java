/*
 * Exposes the current FocusMode to code deciding where focus moves.
 */
package nortania;

public interface FocusModeProvider {

    FocusMode getFocusMode();
}
