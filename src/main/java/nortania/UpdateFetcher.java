/*
 * Brings a target directory in line with an UpdateManifest, then hands over to UpdateManager for
 * installation. run makes two passes over the entries: the first fetches only missing files, and
 * the second also re-fetches files whose SHA differs. Each needed file is copied from the temp
 * directory when a matching copy is there, and downloaded through downloadTo otherwise. The
 * download loop polls a CancelCheck, which reads the cancelled flag that cancel() sets from
 * another thread. Malformed URLs, socket errors, unknown hosts and cancellation discard the
 * target; hash mismatches and other per-file I/O errors go into one set that blocks installation.
 */
package nortania;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class UpdateFetcher implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger("q.application.update");

    private final File targetFile;
    private final File tempDir;
    private final UpdateManifest manifest;
    private final UpdateManager callback;
    private final UpdateCallback progressCallback;
    private final HttpProxySettings connector;
    private final ProxyContext proxyInfo;
    /**
     * Written by cancel and read by CancelCheck, both under this fetcher's monitor;
     * package-visible so CancelCheck can reach it.
     */
    boolean cancelled;

    /**
     * Opens the stream through UrlConnections, passing the app id and owner when an owner is given
     * and using a plain connection otherwise, then copies it in 64 KiB chunks. Cancellation is
     * checked after each read and before its write, so bytes already written stay in the stream.
     * The stream is flushed but not closed, which leaves closing to the caller; the input is
     * closed in every case.
     */
    public static void downloadTo(@NotNull URL url, @NotNull OutputStream stream, @NotNull HttpProxySettings connector, @NotNull ProxyContext proxyInfo, @NotNull CancelSignal cancelSignal, DialogOwner owner) throws IOException, CancelledException {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (stream == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (connector == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (proxyInfo == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (cancelSignal == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            LOG.info(new StringBuilder("Connecting to ").append(url).toString());
            InputStream input;
            if (owner != null) {
                input = UrlConnections.openStream(com.miratra.shared.gui.GuiUtils.getAppId(), url, connector, proxyInfo, owner);
            } else {
                input = UrlConnections.openConnection(url, connector, proxyInfo).getInputStream();
            }

            try {
                try {
                    byte[] bytes = new byte[65536];
                    int read;
                    // A read that returns 0 ends the copy, just as the end-of-stream value -1
                    // does.
                    for (read = input.read(bytes); read > 0; read = input.read(bytes)) {
                        if (cancelSignal.isCancelled()) {
                            throw new CancelledException();
                        }

                        stream.write(bytes, 0, read);
                    }
                } finally {
                    stream.flush();
                }
            } finally {
                input.close();
            }

        }
    }

    public UpdateFetcher(@NotNull File targetFile, @NotNull File tempDir, @NotNull UpdateManifest manifest, @NotNull UpdateManager callback, @NotNull UpdateCallback progressCallback, @NotNull HttpProxySettings connector, @NotNull ProxyContext proxyInfo) {
        if (targetFile == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (tempDir == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (manifest == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (callback == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (progressCallback == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (connector == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (proxyInfo == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else {
            this.targetFile = targetFile;
            this.tempDir = tempDir;
            this.manifest = manifest;
            this.callback = callback;
            this.progressCallback = progressCallback;
            this.connector = connector;
            this.proxyInfo = proxyInfo;
        }
    }

    /**
     * failed is shared by both passes and is never emptied, so an entry added in either pass leads
     * to the warning branch and no install; discardFetch is not called on that branch.
     */
    public final void run() {
        try {
            Set<ManifestEntry> failed = new HashSet<ManifestEntry>();
            if (!this.fetchFiles(failed, false)) {
                // fetchFiles returns false only after a malformed URL, socket or unknown-host
                // error, each of which stops its pass at once.
                this.callback.discardFetch(this.targetFile);
            } else if (!this.fetchFiles(failed, true)) {
                this.callback.discardFetch(this.targetFile);
            } else if (failed.size() > 0) {
                LOG.warn(new StringBuilder("Following files couldn't be fetched or have bad SHA: ").append(failed).toString());
            } else {
                this.callback.install(this.manifest, this.progressCallback);
            }
        } catch (IOException exception) {
            LOG.warn(exception.getMessage(), exception);
        } catch (CancelledException exception) {
            LOG.warn(new StringBuilder("Fetching for '").append(this.targetFile.getAbsolutePath()).append(" cancelled.").toString());
            this.callback.discardFetch(this.targetFile);
        }

    }

    public final File getTargetFile() {
        return this.targetFile;
    }

    public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    // With verify set, files that already exist are re-fetched when their SHA doesn't match.
    private boolean fetchFiles(Set failed, boolean verify) throws IOException, CancelledException {
        // An entry is handled when its target file is missing, or, under verify, when its hash
        // differs. A temp-directory copy with the expected SHA is reused; anything else is
        // downloaded straight into the target path and checked afterwards. Returns true once the
        // loop finishes, even if some entries landed in failed.
        List manifestEntries = this.manifest.getEntries();
        Iterator iterator = manifestEntries.iterator();

        while (iterator.hasNext()) {
            ManifestEntry manifestEntry;
            String fileName = (manifestEntry = (ManifestEntry) iterator.next()).getName();
            File targetFile;
            // Short-circuit evaluation means the hash is computed only when the file exists and
            // verify is set.
            if (!(targetFile = new File(this.targetFile, fileName)).exists() || verify && !IntCompare.equal(UpdatePaths.hashFile(targetFile), manifestEntry.getSha())) {
                File parentDir;
                // Missing parent directories are created first, so entry names with subdirectories
                // resolve.
                if (!(parentDir = targetFile.getParentFile()).isDirectory()) {
                    ByteArrayInputSource.createDirectories(parentDir);
                }

                File tempFile;
                if ((tempFile = new File(this.tempDir, fileName)).exists() && IntCompare.equal(UpdatePaths.hashFile(tempFile), manifestEntry.getSha())) {
                    LOG.debug(new StringBuilder("Copying ").append(tempFile).append(" to ").append(targetFile).toString());
                    ByteArrayInputSource.copyFile(tempFile, targetFile);
                } else {
                    URL url = manifestEntry.getUrl();

                    try {
                        LOG.debug(new StringBuilder("Reading ").append(targetFile).append(" from ").append(url).toString());
                        // Opening the stream truncates any existing file, so a re-fetch in the
                        // verify pass overwrites the stale copy.
                        FileOutputStream fileStream = new FileOutputStream(targetFile);


                        try {
                            // A null owner selects the plain-connection branch of downloadTo. A
                            // CancelledException passes through here and out of fetchFiles after
                            // the stream is closed, which leaves the partial file for run's
                            // discard.
                            downloadTo(url, fileStream, this.connector, this.proxyInfo, new CancelCheck(this), null);
                        } finally {
                            fileStream.close();
                        }

                        // A finished download must still match the manifest SHA. A mismatch is
                        // recorded and the file deleted, so the next pass or run finds it missing.
                        if (!IntCompare.equal(UpdatePaths.hashFile(targetFile), manifestEntry.getSha())) {
                            LOG.warn(new StringBuilder("File ").append(targetFile).append(" read from URL '").append(manifestEntry.getUrl()).append("' does not match expected SHA; going to try again another time.").toString());
                            failed.add(manifestEntry);
                            ByteArrayInputSource.deleteIfExists(targetFile);
                        }
                    } catch (IOException ex) {
                        LOG.warn(new StringBuilder("I/O-error encountered reading file ")
                                .append(targetFile)
                                .append(" from URL '")
                                .append(manifestEntry.getUrl()).append("'; going to try again another time: ")
                                .append(ex.getMessage()).toString());
                        // These three errors end the pass at once with false instead of moving on
                        // to the next entry, and the partial file is not deleted here.
                        if (ex instanceof MalformedURLException || ex instanceof SocketException || ex instanceof UnknownHostException) {
                            LOG.warn("Aborting the fetch.");
                            return false;
                        }

                        // Any other I/O error is handled like a bad hash: record the entry, delete
                        // the partial file and continue with the next entry.
                        failed.add(manifestEntry);
                        ByteArrayInputSource.deleteIfExists(targetFile);
                    }
                }
            }
        }

        return true;
    }
}
