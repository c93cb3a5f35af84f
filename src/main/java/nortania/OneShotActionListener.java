package nortania;

/**
 * Removes itself before calling SplashScreen.closeNow, so it runs only once.
 */
final class OneShotActionListener implements ShellTrackerListener {
    private ShellTracker owner;

    OneShotActionListener(ShellTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void changed() {
        owner.removeListener(this);
        SplashScreen.closeNow();
    }
}
