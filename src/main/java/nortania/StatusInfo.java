package nortania;

/**
 * The status settings kept in the settings.
 */
public final class StatusInfo implements ProviderStatus {
}
