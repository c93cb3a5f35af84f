/*
 * Starts the restarter's launch command in a new process with the check port in
 * QBOOTLOADER_CHECK_PORT, then exits the JVM even if the launch failed.
 */
package nortania;

import java.io.IOException;

final class RestartTask implements Runnable {

    private Restarter restarter;

    RestartTask(Restarter restarter) {
        this.restarter = restarter;
    }

    public final void run() {
        ProcessBuilder builder = new ProcessBuilder(this.restarter.launchCommand);
        builder.environment().put("QBOOTLOADER_CHECK_PORT", String.valueOf(restarter.checkPort));
        try {
            builder.start();
        } catch (IOException ix) {
            Restarter.LOG.warn("starting the launcher failed", ix);
        }
        System.exit(0);
    }
}
