/*
 * Task that closes the splash screen through SplashScreen.closeNow when run.
 */
package nortania;

final class SplashExitRunnable implements Runnable {
    SplashExitRunnable() {
    }

    @Override
    public final void run() {
        SplashScreen.closeNow();
    }
}
