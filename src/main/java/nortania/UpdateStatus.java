/*
 * Status values passed as the first argument of UpdateCallback.onError.
 */
package nortania;

public enum UpdateStatus {
    NO_NEWER_BUILD,
    MIN_REQUIRED_VERSION_NOT_MET,
    MAJOR_VERSION_MISMATCH,
    INSTALLATION_BROKEN,
    INSTALLATION_COULD_NOT_BE_UPDATED;

    private UpdateStatus() {
    }
}
