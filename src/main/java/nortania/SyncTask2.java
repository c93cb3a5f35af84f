/*
 * Runnable that, when run, calls fetch on the update checker's upgrader with false, the stored
 * proxy context, the checker's context and null.
 */
package nortania;

final class SyncTask2 implements Runnable {

    SyncTask2(UpdateCheck updateChecker, ProxyContext proxyContext) {
        checker = updateChecker;
        proxy = proxyContext;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        checker.upgrader.fetch(false, proxy, checker.context, null);
    }

    private UpdateCheck checker;
    private ProxyContext proxy;
}
