/*
 * Receives update-check results through listener callbacks and turns them into dialogs on the
 * checker's context. An update with transfer kind DOWNLOAD that UpdateCheck can fetch is handed to
 * the executor as a DeferredUpdate instead. Each callback reads the preferences, context, upgrade
 * expiry and installation of the UpdateCheck it was built with and passes them to showUpdate or
 * showUpgrade. onMessage only checks its argument, and onFinished does nothing.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ActionHandler implements UpdateCheckListener {

        /**
         * Used only to run DeferredUpdate tasks for the download path in onUpdate.
         */
        private TaskExecutor executor;
        final ProxyContext context;
        final UpdateCheck checker;

    ActionHandler(UpdateCheck checker, TaskExecutor executor, ProxyContext context) {
            this.checker = checker;
            this.executor = executor;
            this.context = context;
        }

    @Override // nortania.UpdateCheckListener
        public final void onUpdate(@NotNull UpdateInfo updateInfo) {
            if (updateInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            // With transfer kind DOWNLOAD and UpdateCheck.canFetchUpdate returning true, a
            // DeferredUpdate is queued on the executor. In that case no update dialog is shown
            // here.
            if (this.checker.preferences.getTransferKind() == TransferKind.DOWNLOAD && UpdateCheck.canFetchUpdate(this.checker, updateInfo)) {
                this.executor.execute(new DeferredUpdate(this, updateInfo));
                return;
            }
            // The update dialog gets the version, an update message, the signature, a download
            // link and a referrer URL built from the update's URL.
            this.checker.context.showUpdate(updateInfo.getVersion(), UpdateCheck.getUpdateMessage(updateInfo), updateInfo.getSignature(), UpdateCheck.getDownloadLink(this.checker, updateInfo), UpdateCheck.getReferrerUrl(this.checker, updateInfo.getUrl()), this.checker.preferences);
        }

    @Override // nortania.UpdateCheckListener
        public final void onRelease(ReleaseInfo releaseInfo) {
            if (releaseInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            // A release reuses the same showUpdate dialog, but with the release's name, file name
            // and hash and a visit link in place of a download link. Releases are never deferred,
            // whatever the transfer kind.
            this.checker.context.showUpdate(releaseInfo.getName(), releaseInfo.getFileName(), releaseInfo.getHash(), UpdateCheck.getVisitLink(this.checker, releaseInfo), UpdateCheck.getReferrerUrl(this.checker, releaseInfo.getHomepage()), this.checker.preferences);
        }

    @Override // nortania.UpdateCheckListener
        public final void onUpgrade(MajorVersion upgradeInfo) {
            if (upgradeInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            // Only upgrades use showUpgrade, which also gets a note built from the checker's
            // upgrade expiry and installation.
            this.checker.context.showUpgrade(upgradeInfo.getName(), upgradeInfo.getFileName(), upgradeInfo.getHash(), UpdateCheck.getMajorVersionDownloadLink(this.checker, upgradeInfo), UpdateCheck.getUpgradeNote(this.checker.upgradeExpiry, upgradeInfo, this.checker.installation), UpdateCheck.getReferrerUrl(this.checker, upgradeInfo.getHomepage()), this.checker.preferences);
        }
    @Override // nortania.UpdateCheckListener
    public final void onMessage(String asmVersion) {
        // The message text is checked for null and then dropped, so no dialog is shown for it.
        if (asmVersion == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }
        
    @Override // nortania.UpdateCheckListener
        public final void onFinished() {
        }
    }
