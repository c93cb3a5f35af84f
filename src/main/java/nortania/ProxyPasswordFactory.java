/*
 * Supplies empty ProxyPassword objects, registered under "ProxyPasswordAdapter".
 */
package nortania;

final class ProxyPasswordFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new ProxyPassword();
   }
}
