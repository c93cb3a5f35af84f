/*
 * Creates empty NotificationSettings instances for the XML mapping that NotificationSettings
 * registers.
 */
package nortania;

final class NotificationSettingsFactory implements SettingsFactory3
{
  NotificationSettingsFactory()
  {
  }

  public final Settings3 create()
  {
    return new NotificationSettings();
  }
}
