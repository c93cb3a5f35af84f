/*
 * Takes the verified license data and resumes the page's pending navigation by handing that data
 * and the stored continuation to runWithLicenseData.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ProceedCallback implements ResultCallback<byte[]> {
    private LicenseSetupPage page;
    private Runnable continuation;

    ProceedCallback(LicenseSetupPage page, Runnable continuation) {
        this.page = page;
        this.continuation = continuation;
    }

    @Override
    public final void onResult(@NotNull byte[] data) {
        page.runWithLicenseData(continuation, data);
    }
}
