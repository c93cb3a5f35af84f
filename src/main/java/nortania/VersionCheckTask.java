/*
 * Evaluates one update-check result and reports anything new through the checker's callback. A
 * newer build, a different major version released after the last notified date, and each release
 * info item not yet notified are checked independently, so one run can fire several callbacks.
 * When nothing is reported, it logs the key and queues a ProfileRefreshRunnable on the UI thread.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

final class VersionCheckTask implements Runnable {

    private UpdateInfo newestVersion;

    private MajorVersion newestMajorVersion;

    private List infoList;

    private String key;

    /**
     * Supplies the installed product's build and major version, the notification progress, the
     * callback and the log.
     */
    final UpdateChecker2 checker;

    VersionCheckTask(final UpdateChecker2 task,
        final UpdateInfo upd,
        final MajorVersion releaseDate,
        final List info,
        final String profileUri) {
        checker = task;
        newestVersion = upd;
        newestMajorVersion = releaseDate;
        infoList = info;
        key = profileUri;
    }

    public final void run() {
        boolean notified = false;
        // A build is reported only if it beats both the installed build and the last notified
        // build. For example, with installed 100, last notified 105 and newest 104, nothing is
        // reported.
        if (newestVersion != null
                        && newestVersion.getBuild() > checker.productSource.getBuild()
                        &&
                        newestVersion
                                        .getBuild() > checker.progress.getLastNotifiedBuild()) {
            UpdateChecker2.log.info("Newer version "
                            + newestVersion.getVersion() + " found.");
            checker.callback.onUpdate(newestVersion);
            notified = true;
        }
        // A major version counts only when it differs from the installed one and its release date
        // is after the last notified major date.
        if (newestMajorVersion != null
                        && !newestMajorVersion.getVersion().equals(
                                        checker.productSource.getMajorVersion())) {
            if (newestMajorVersion.getReleaseDate().after(
                            checker.progress.getLastNotifiedMajorDate())) {
                UpdateChecker2.log.info("New major version "
                                + newestMajorVersion.getVersion() + " found.");
                checker.callback.onUpgrade(newestMajorVersion);
                notified = true;
            }
        }
        for (Iterator iterator = infoList.iterator(); iterator
                        .hasNext();) {
            ReleaseInfo infoItem = (ReleaseInfo) iterator.next();
            // Every info item not yet marked as notified is reported; nothing here marks it.
            if (!checker.progress.isInfoNotified(infoItem.getName())) {
                UpdateChecker2.log.info("New info "
                                + infoItem.getName() + " found.");
                checker.callback.onRelease(infoItem);
                notified = true;
            }
        }
        // The profile refresh is queued only when no callback fired in this run.
        if (!notified) {
            UpdateChecker2.log
                            .info("No newer versions found for key "
                                            + key + ".");
            com.miratra.app.gui.UiThread.runLater(new ProfileRefreshRunnable(this));
        }
    }
}
