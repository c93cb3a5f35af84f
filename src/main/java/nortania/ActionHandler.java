package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards update-check results to the checker's context. Dialogs use checker.context, not the
 * context field.
 */
final class ActionHandler implements UpdateCheckListener {

        private TaskRunner executor;
        final ProxyContext context;
        final UpdateChecker checker;

    ActionHandler(UpdateChecker checker2, TaskRunner executor2, ProxyContext context2) {
            this.checker = checker2;
            this.executor = executor2;
            this.context = context2;
        }

    @Override // nortania.UpdateCheckListener
        public final void onUpdate(@NotNull UpdateInfo updateInfo) {
            if (updateInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            // With transfer kind DOWNLOAD and UpdateChecker.access$000 returning true, a
            // DeferredUpdate is queued on the executor. In that case no update dialog is shown
            // here.
            if (this.checker.preferences.getTransferKind() == TransferKind.DOWNLOAD && UpdateChecker.access$000(this.checker, updateInfo)) {
                this.executor.execute(new DeferredUpdate(this, updateInfo));
                return;
            }
            this.checker.context.showUpdate(updateInfo.getVersion(), UpdateChecker.access$500(updateInfo), updateInfo.getSignature(), UpdateChecker.access$600(this.checker, updateInfo), UpdateChecker.access$700(this.checker, updateInfo.getUrl()), this.checker.preferences);
        }

    @Override // nortania.UpdateCheckListener
        public final void onRelease(ReleaseInfo releaseInfo) {
            if (releaseInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            this.checker.context.showUpdate(releaseInfo.getName(), releaseInfo.getFileName(), releaseInfo.getHash(), UpdateChecker.access$900(this.checker, releaseInfo), UpdateChecker.access$700(this.checker, releaseInfo.getHomepage()), this.checker.preferences);
        }

    @Override // nortania.UpdateCheckListener
        public final void onUpgrade(UpgradeInfo upgradeInfo) {
            if (upgradeInfo == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            this.checker.context.showUpgrade(upgradeInfo.getName(), upgradeInfo.getFileName(), upgradeInfo.getHash(), UpdateChecker.access$1000(this.checker, upgradeInfo), UpdateChecker.access$1300(this.checker.upgradeExpiry, upgradeInfo, this.checker.installation), UpdateChecker.access$700(this.checker, upgradeInfo.getHomepage()), this.checker.preferences);
        }
    @Override // nortania.UpdateCheckListener
    public final void onMessage(String asmVersion) {
        if (asmVersion == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }
        
    @Override // nortania.UpdateCheckListener
        public final void onFinished() {
        }
    }
