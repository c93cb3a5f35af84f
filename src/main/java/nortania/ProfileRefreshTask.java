/*
 * Runnable that reloads its panel's profile list when run; the returned flag is dropped.
 */
package nortania;

final class ProfileRefreshTask implements Runnable {
    private ProfileOpenPanel panel;

    ProfileRefreshTask(ProfileOpenPanel panel) {
        super();
        this.panel = panel;
    }

    public final void run() {
        this.panel.refreshProfiles();
    }
}
