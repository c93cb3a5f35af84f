/*
 * Callbacks for per-file progress, given by name and index, and for errors that carry a status.
 */
package nortania;

interface UpdateCallback {
    void onFileStarted(String fileName, int index);

    void onFileCompleted(String fileName, int index);

    void onError(UpdateStatus status, String message, String detail);
}
