/*
 * Declares one action method, perform, with no arguments and no result.
 */
package nortania;

public interface Performable {
   void perform();
}
