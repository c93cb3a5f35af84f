package nortania;

/**
 * The status settings that ServiceHost hands out.
 */
public interface ProviderStatus {
}
