package nortania;

/**
 * Platform factory that also supplies a FocusModeProvider.
 */
public interface HasSettings extends PlatformFactory
{
    FocusModeProvider getSettings();
}
