/*
 * Works out at construction how to relaunch the application on the current platform and stores it
 * as an argument list, empty when no launcher is found. Subclasses supply findLauncher for
 * platforms other than Windows and Mac. scheduleRestart hands the frame manager's requestClose a
 * RestartTask, which when run starts the stored command and exits.
 */
package nortania;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Restarter {

    static final Logger LOG = LoggerFactory.getLogger("sc.restarter");

    private final FrameManager application;

    final List launchCommand;
    final int checkPort;
    
    protected Restarter(@NotNull FrameManager application, @NotNull AppFolders installDirProvider,
            @Nullable ServerSocket checkSocket) {
        this.application = application;

        File appDir = installDirProvider.getInstallDir();
        LOG.info("application root: " + appDir.getAbsolutePath());

        // Stays 0 when no check socket is given, and that 0 is passed on to the new process.
        int checkPort = 0;
        if (checkSocket != null) {
            checkPort = checkSocket.getLocalPort();
        }
        List args = Collections.emptyList();
        
        if (Platform2.isWindows()) {
            String launchName = System.getProperty("exe4j.launchName");
            // Used only if the property names an existing file.
            if (launchName != null && new File(launchName).isFile()) args = Collections.singletonList(launchName);
            
        } else if (Platform2.isMac()) {
            // Expects a bundle layout like X.app/Contents/appDir; open -n then starts a new
            // instance of the bundle even if one is already running.
            File contents = appDir.getParentFile();
            if (contents != null && IntCompare.areEqual(contents.getName(), "Contents")) {
                String dirname = contents.getParent();
                if (dirname != null && dirname.endsWith(".app")) {
                    args = Arrays.asList(new String[] { "/usr/bin/open", "-n", dirname });
                }
            }
            
        } else {
            File launcher = findLauncher(appDir);
            // The settings folder is passed on: the new process reads the licence just saved there.
            String settings = Constants.getProperty("settings", null);
            if (launcher != null) args = settings == null ? Collections.singletonList(launcher.getAbsolutePath()) : Arrays.asList(new String[] { launcher.getAbsolutePath(), "-D" + Constants.propertyName("settings") + "=" + settings });
        }
        
        if (args.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("launcher: ");
            for (Iterator i = args.iterator(); i.hasNext(); ) {
                String arg = (String) i.next();
                // The prefix makes the length positive, so every argument, the first included,
                // lands on its own line.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(arg);
            }
            LOG.info(builder.toString());
        } else {
            LOG.error("no launcher found");
        }
        this.launchCommand = args;
        this.checkPort = checkPort;
    }

    protected abstract @Nullable File findLauncher(@NotNull File appDir);
    
    /**
     * True when any platform branch produced a command.
     */
    public final boolean hasLauncher() {
        return this.launchCommand.size() > 0;
    }

    public final void scheduleRestart() {
        this.application.requestClose(new RestartTask(this));
    }
}
