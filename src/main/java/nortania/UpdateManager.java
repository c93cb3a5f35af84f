/*
 * Drives fetching and installing updates and keeps its progress in small files under the release's
 * updates directory. scheduleCheck stores an update URL and a randomly delayed due time in the
 * schedule file. When that time comes, fetch downloads and checks the control file, stores it in a
 * directory named after the build and records the build number in the fetch file. startFetch then
 * runs an UpdateFetcher on the executor, and install writes the finished build into the current
 * file.
 */
package nortania;


import com.miratra.app.gui.UiThread;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class UpdateManager {
    /**
     * Supplies the release name (getOwner), which selects the updates subdirectory, and the local
     * build number (getSize) that manifests are compared with.
     */
    private final FileInfo product;
    private final HttpProxySettings downloader;
    /**
     * Package-visible because DelayedFetch submits its runner here; it also runs each
     * UpdateFetcher.
     */
    final TaskExecutor executor;
    /**
     * Passed to every manifest parse, both for freshly downloaded and for stored control files.
     */
    private final Pair verifier;
    
    /**
     * The fetcher currently running, or null; it is replaced and cleared only while this object's
     * monitor is held.
     */
    private UpdateFetcher activeFetch;
    private static final Logger LOG = LoggerFactory.getLogger("q.application.update");
    
    public UpdateManager(final FileInfo product, final HttpProxySettings downloader, final TaskExecutor executor, final Pair verifier) {	super();
	if (product == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	if (downloader == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	if (executor == null) {
	    throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
	}
	if (verifier == null) {
	    throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
	}
	this.product = product;
	this.downloader = downloader;
	this.executor = executor;
	this.verifier = verifier;
    }
    
    /**
     * Returns false after logging any I/O failure, including an existing schedule file that has
     * fewer than two lines or an unparsable time.
     */
    public final synchronized boolean scheduleCheck(final ViewDescriptor file) {
	if (file == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	try {
	    final File updatesDir;
	    if (!(updatesDir = UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner())).isDirectory()) {
		ByteArrayInputSource.createDirectories(updatesDir);
	    }
	    // Adds a random delay of up to getFlags() seconds; with 60, the due time falls up to
	    // 60,000 ms from now. The int cast saturates at Integer.MAX_VALUE, which caps the delay at
	    // about 24.8 days.
	    final long due = System.currentTimeMillis() + (int)(Math.random() * file.getFlags() * 1000.0);
	    final File scheduleFile;
	    long min;
	    if ((scheduleFile = this.getScheduleFile()).isFile()) {
		// Keeps the earlier of the stored and new due times, so repeated calls never postpone a
		// check, while the URL written below always replaces the stored one.
		min = Math.min(parseTimestamp((String)readLines(scheduleFile, 2).get(1)), due);
	    }
	    else {
		min = due;
	    }
	    writeLines(this.getScheduleFile(), file.getUrl().toExternalForm(), String.valueOf(min));
	    return true;
	}
	catch (IOException e) {
	    UpdateManager.LOG.warn(e.getMessage(), (Throwable)e);
	    return false;
	}
    }
    
    /**
     * Holds the monitor through the whole download, so concurrent fetch and scheduleCheck calls
     * wait. Returns false only when the control file is rejected or fails to load.
     */
    public final synchronized boolean fetch(final boolean ignoreSchedule, final ProxyContext proxyContext, final UpdateCallback updateCallback, final DialogOwner dialogOwner) {
	if (proxyContext == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	if (updateCallback == null) {
	    throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
	}
	UiThread.assertNotUiThread();
	// A pending fetch file takes priority over the schedule, so an interrupted fetch resumes
	// before any new control file is downloaded.
	if (this.startFetch(updateCallback, proxyContext)) {
	    UpdateManager.LOG.info("Fetch resumed.");
	    return true;
	}
	final File scheduleFile;
	if (!(scheduleFile = this.getScheduleFile()).isFile()) {
	    UpdateManager.LOG.info("No version configured for fetching.");
	    return true;
	}
	try {
	    final List lines;
	    final URL url = new URL((String)(lines = readLines(scheduleFile, 2)).get(0));
	    if (!ignoreSchedule) {
		final long parseTimestamp;
		final long currentTimeMillis;
		// A due time in the future defers the work. With a due time 10,000 ms ahead, a
		// DelayedFetch waits 10,000 ms and then calls fetch again, which by then passes this
		// check.
		if ((parseTimestamp = parseTimestamp((String)lines.get(1))) > (currentTimeMillis = System.currentTimeMillis())) {
		    final DelayedFetch runTask;
		    (runTask = new DelayedFetch(this, false, proxyContext, updateCallback, dialogOwner)).setDelay(parseTimestamp - currentTimeMillis);
		    runTask.start();
		    return true;
		}
	    }
	    // The schedule file is deleted whether the control file is rejected or accepted, so each
	    // scheduled check is attempted once.
	    if (!this.downloadControlFile(url, proxyContext, updateCallback, dialogOwner)) {
		deleteQuietly(scheduleFile);
		return false;
	    }
	    deleteQuietly(scheduleFile);
	    // Starts the fetch that downloadControlFile recorded; the result is not used, so true is
	    // returned even when startFetch declines.
	    this.startFetch(updateCallback, proxyContext);
	    return true;
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    deleteQuietly(scheduleFile);
	    return false;
	}
    }
    
    /**
     * Makes the manifest's build current by rewriting the current file. Reports failure through
     * onError and success through onFileCompleted.
     */
    final void install(final UpdateManifest updateManifest, final UpdateCallback updateCallback) {
	if (updateManifest == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	if (updateCallback == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	final File updatesDir;
	final File currentLink = UpdatePaths.getCurrentLink(updatesDir = UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner()));
	final File currentBackup = UpdatePaths.getCurrentBackup(updatesDir);
	final String title = "Your " + Assert2.getDisplayName() + " installation could not be updated.";
	final String detail = "If this problem persists after restarting, please completely uninstall " + Assert2.getDisplayName() + " and download and install the latest version from the website.";
	try {
	    // Copies current to current.bak first, so that if the rewrite below fails and current is
	    // deleted, readCurrentBuild restores the previous build number from the backup.
	    if (currentLink.isFile()) {
		ByteArrayInputSource.copyFile(currentLink, currentBackup);
	    }
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    updateCallback.onError(UpdateStatus.INSTALLATION_COULD_NOT_BE_UPDATED, title, detail);
	    return;
	}
	final int majorVersion = updateManifest.getMajorVersion();
	try {
	    UpdatePaths.writeIntFile(currentLink, majorVersion);
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    deleteQuietly(currentLink);
	    updateCallback.onError(UpdateStatus.INSTALLATION_COULD_NOT_BE_UPDATED, title, detail);
	    return;
	}
	// The fetch marker and the backup are removed only after the new number has been written.
	deleteQuietly(this.getFetchFile());
	deleteQuietly(currentBackup);
	final String version = updateManifest.getPlatform();
	UpdateManager.LOG.info("Upgrade to version " + version + "(build " + majorVersion + ") successful.");
	updateCallback.onFileCompleted(version, majorVersion);
    }
    
    /**
     * Removes a fetch directory and the fetch file, logging failures instead of throwing them.
     */
    final void discardFetch(final File file) {
	try {
	    removeFetchDirectory(file, this.verifier);
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	}
	deleteQuietly(this.getFetchFile());
	synchronized (this) {
	    // Clears activeFetch only when it targets this directory, so a newer fetch for another
	    // build keeps running.
	    if (this.activeFetch != null && this.activeFetch.getTargetFile().equals(file)) {
		this.activeFetch = null;
	    }
	}
    }
    
    /**
     * Downloads the control file into memory and parses it with the verifier. Accepts it only for
     * a newer build of the same release whose minimum build the local build meets. On acceptance,
     * stores the bytes as .control in a directory named after the build and writes that number to
     * the fetch file.
     */
    private boolean downloadControlFile(final URL url, final ProxyContext proxyContext, final UpdateCallback updateCallback, final DialogOwner dialogOwner) throws IOException {
	if (url == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	if (proxyContext == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	if (updateCallback == null) {
	    throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
	}
	final byte[] byteArray;
	try {
	    final CancelSignal signal = CancelSignal.DEFAULT;
	    if (url == null) {
		throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
	    }
	    UpdateManager.LOG.info("Fetching control-file from " + url);
	    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    UpdateFetcher.downloadTo(url, byteArrayOutputStream, this.downloader, proxyContext, signal, dialogOwner);
	    byteArray = byteArrayOutputStream.toByteArray();
	}
	catch (CancelledException ex) {
	    // Wrapping cancellation as IOException lets fetch treat it like any other download
	    // failure.
	    throw new IOException(ex);
	}
	final UpdateManifest parse;
	final int majorVersion = (parse = UpdateManifest.parse(new ByteArrayInputStream(byteArray), this.verifier)).getMajorVersion();
	// With local build 120, a manifest for build 118 is reported as obsolete, build 120 is skipped
	// silently, and build 130 goes on to the next checks.
	if (parse.getMajorVersion() <= this.product.getSize()) {
	    if (parse.getMajorVersion() < this.product.getSize()) {
		UpdateManager.LOG.warn("Won't fetch obsolete build " + majorVersion + ".");
		updateCallback.onError(UpdateStatus.MAJOR_VERSION_MISMATCH, "The latest update won't be fetched.", "The local build (" + this.product.getSize() + ") is more recent than the latest update (" + parse.getMajorVersion() + ").");
	    }
	    else {
		UpdateManager.LOG.warn("Won't fetch identical build.");
	    }
	    return false;
	}
	if (!IntCompare.equal((Object)parse.getReleaseName(), (Object)this.product.getOwner())) {
	    UpdateManager.LOG.warn("Build " + majorVersion + " which belongs to a different major version (" + parse.getReleaseName() + ")");
	    updateCallback.onError(UpdateStatus.MAJOR_VERSION_MISMATCH, "The latest update can't be fetched.", "Build " + majorVersion + " belongs to a different major version (" + parse.getReleaseName() + "). Please get the latest build from the website and install manually.");
	    return false;
	}
	// Local build 120 fails here against a manifest minimum of 125 and passes against a minimum of
	// 110.
	if (this.product.getSize() < parse.getMinorVersion()) {
	    UpdateManager.LOG.warn("Build " + majorVersion + " requires at least minimum build " + parse.getMinorVersion() + " in order to be applied.");
	    updateCallback.onError(UpdateStatus.MIN_REQUIRED_VERSION_NOT_MET, "The latest update can't be fetched.", "Build " + majorVersion + " requires at least local build " + parse.getMinorVersion() + " in order to be applied. Please get the latest build from the website and install manually.");
	    return false;
	}
	final File file;
	// An existing build directory counts as success, but neither .control nor the fetch file is
	// rewritten.
	if ((file = new File(UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner()), String.valueOf(majorVersion))).isDirectory()) {
	    UpdateManager.LOG.warn("Directory " + file + " already exists.");
	    return true;
	}
	ByteArrayInputSource.createDirectories(file);
	final FileOutputStream fileOutputStream = new FileOutputStream(getControlFile(file));
	try {
	    fileOutputStream.write(byteArray);
	}
	finally {
	    fileOutputStream.close();
	}
	// Written after .control, so a fetch file written here always names a directory whose control
	// file is already stored.
	writeLines(this.getFetchFile(), String.valueOf(majorVersion));
	return true;
    }
    
    /**
     * Starts, or confirms as already running, the fetch named in the fetch file. Returns false
     * when there is none or its state is unusable. An unreadable fetch file, a missing directory,
     * a release mismatch or an unmet minimum build each delete the fetch file.
     */
    private boolean startFetch(final UpdateCallback updateCallback, final ProxyContext proxyContext) {
	if (updateCallback == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	if (proxyContext == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	// Old builds are pruned first, on every call, including calls that find no fetch file.
	this.cleanOldBuilds();
	final File updatesDir = UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner());
	final File fetchFile;
	if (!(fetchFile = this.getFetchFile()).isFile()) {
	    return false;
	}
	final File file;
	try {
	    UpdateManager.LOG.info("Using base directory '" + (file = UpdatePaths.getCurrentDir(updatesDir)) + "'.");
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    // getCurrentDir throws only when readCurrentBuild does, and that is reported as a broken
	    // installation rather than retried.
	    updateCallback.onError(UpdateStatus.INSTALLATION_BROKEN, "Your " + Assert2.getDisplayName() + " installation is broken.", "Contact " + Assert2.getSupportContact() + " and include log.txt from the settings directory in your email.");
	    return false;
	}
	final int buildNumber;
	try {
	    buildNumber = (int)parseTimestamp((String)readLines(fetchFile, 1).get(0));
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    fetchFile.delete();
	    return false;
	}
	final File fetchDir;
	if (!(fetchDir = new File(updatesDir, String.valueOf(buildNumber))).isDirectory()) {
	    UpdateManager.LOG.warn("Fetch directory '" + fetchDir + " does not exist.");
	    deleteQuietly(fetchFile);
	    return false;
	}
	final UpdateManifest controlFile;
	try {
	    controlFile = readControlFile(fetchDir, this.verifier);
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	    // A control file that cannot be read or parsed moves the directory aside to a free name
	    // built from its path plus ~. The fetch file stays, so once the move succeeds, the next
	    // call finds the directory gone and deletes the fetch file.
	    ByteArrayInputSource.renameToFreeName(fetchDir, new File(fetchDir.getAbsolutePath() + "~"), 100);
	    return false;
	}
	if (!IntCompare.equal((Object)this.product.getOwner(), (Object)controlFile.getReleaseName())) {
	    deleteQuietly(fetchFile);
	    return false;
	}
	if (this.product.getSize() < controlFile.getMinorVersion()) {
	    deleteQuietly(fetchFile);
	    return false;
	}
	UpdateFetcher updateFetcher = null;
	synchronized (this) {
	    // A fetcher already aimed at this directory is left alone; one aimed elsewhere is replaced
	    // and then cancelled after the monitor is released.
	    if (this.activeFetch != null) {
		if (this.activeFetch.getTargetFile().equals(fetchDir)) {
		    UpdateManager.LOG.info("Fetch for directory " + fetchDir + " is already in progress.");
		    return true;
		}
		updateFetcher = this.activeFetch;
	    }
	    this.activeFetch = new UpdateFetcher(fetchDir, file, controlFile, this, updateCallback, this.downloader, proxyContext);
	}
	if (updateFetcher != null) {
	    updateFetcher.cancel();
	}
	this.executor.execute(this.activeFetch);
	final String version = controlFile.getPlatform();
	UpdateManager.LOG.info("Fetch of version " + version + "(build " + buildNumber + ") to " + fetchDir + " started.");
	updateCallback.onFileStarted(version, buildNumber);
	return true;
    }
    
    /**
     * Deletes the file if present and logs instead of throwing, for cleanup whose failure must not
     * change the outcome.
     */
    private static void deleteQuietly(final File file) {
	try {
	    ByteArrayInputSource.deleteIfExists(file);
	}
	catch (IOException ex) {
	    UpdateManager.LOG.warn(ex.getMessage(), (Throwable)ex);
	}
    }
    
    /**
     * The marker holding the number of the build being fetched; the path is recomputed on each
     * call.
     */
    private File getFetchFile() {
	return new File(UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner()), "fetch");
    }
    
    /**
     * The two-line file holding the update URL and the due time in milliseconds.
     */
    private File getScheduleFile() {
	return new File(UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner()), "schedule");
    }
    
    /**
     * Keeps the five newest numbered build directories other than the current one and removes
     * older ones. If the current build cannot be read, nothing is removed.
     */
    private void cleanOldBuilds() {
	final File updatesDir = UpdatePaths.getUpdatesDir(Assert2.getProductName(), Assert2.getVendorName(), this.product.getOwner());
	final Integer readCurrentBuild;
	try {
	    readCurrentBuild = UpdatePaths.readCurrentBuild(updatesDir);
	}
	catch (IOException ex) {
	    UpdateManager.LOG.info(ex.getMessage(), (Throwable)ex);
	    return;
	}
	final ArrayList<Integer> list = new ArrayList<Integer>();
	for (final File file : (List<File>)ByteArrayInputSource.listFilesToDepth(updatesDir, 1)) {
	    if (file.isDirectory()) {
		int buildNumber;
		try {
		    // Directories whose names are not numbers are skipped.
		    buildNumber = (int)parseTimestamp(file.getName());
		}
		catch (IOException ex) {
		    UpdateManager.LOG.info(ex.getMessage(), (Throwable)ex);
		    continue;
		}
		list.add(buildNumber);
	    }
	}
	Collections.sort(list);
	// readCurrentBuild returns an Integer, so this removes that value rather than an index; when
	// there is no current build, nothing is removed.
	list.remove(readCurrentBuild);
	if (list.size() < 5) {
	    return;
	}
	UpdateManager.LOG.info("Cleaning up old builds.");
	// With builds 10 to 17 and 17 current, the list holds the seven builds 10 to 16, so 10 and 11
	// are removed and 12 to 16 stay.
	for (int i = 0; i < list.size() - 5; ++i) {
	    try {
		removeFetchDirectory(new File(updatesDir, String.valueOf(list.get(i))), this.verifier);
	    }
	    catch (IOException ex) {
		UpdateManager.LOG.info(ex.getMessage(), (Throwable)ex);
	    }
	}
    }
    
    /**
     * Deletes only the files the control file lists, then the control file, then the directory. A
     * missing or unparsable control file throws before anything is deleted.
     */
    private static void removeFetchDirectory(final File file, final Pair pair) throws IOException {
	if (pair == null) {
	    throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}
	UpdateManager.LOG.info("Removing fetch-directory '" + file + "'.");
	final File controlFile = getControlFile(file);
	final FileInputStream fileInputStream = new FileInputStream(controlFile);
	final UpdateManifest parse;
	try {
	    parse = UpdateManifest.parse(fileInputStream, pair);
	}
	finally {
	    fileInputStream.close();
	}
	for (final ManifestEntry entry : (List<ManifestEntry>)parse.getEntries()) {
	    ByteArrayInputSource.deleteIfExists(new File(file, entry.getName()));
	}
	ByteArrayInputSource.deleteIfExists(controlFile);
	ByteArrayInputSource.deleteIfExists(file);
    }
    
    /**
     * Turns malformed text into IOException so callers handle it like an I/O failure; it also
     * parses build numbers and directory names.
     */
    private static long parseTimestamp(final String s) throws IOException {
	try {
	    return Long.parseLong(s);
	}
	catch (NumberFormatException ex) {
	    throw new IOException((Throwable)ex);
	}
    }
    
    private static UpdateManifest readControlFile(final File file, final Pair pair) throws IOException {
	final FileInputStream fileInputStream = new FileInputStream(getControlFile(file));
	try {
	    return UpdateManifest.parse(fileInputStream, pair);
	}
	finally {
	    fileInputStream.close();
	}
    }
    
    private static File getControlFile(final File file) {
	return new File(file, ".control");
    }
    
    /**
     * Returns exactly count lines from the start of the file and throws IOException if there are
     * fewer; extra lines are ignored.
     */
    private static List readLines(final File file, final int count) throws IOException {
	final BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
	try {
	    final ArrayList<String> list = new ArrayList<String>();
	    for (int i = 0; i < count; ++i) {
		String line;
		if ((line = bufferedReader.readLine()) == null) {
		    throw new IOException("No line found.");
		}
		list.add(line);
	    }
	    return list;
	}
	finally {
	    bufferedReader.close();
	}
    }
    
    /**
     * Replaces the file's contents with one line per argument.
     */
    private static void writeLines(final File file, final String... lines) throws IOException {
	if (file == null) {
	    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}
	final PrintWriter printWriter = new PrintWriter(new FileWriter(file));
	try {
	    for (int length = lines.length, i = 0; i < length; ++i) {
		printWriter.println(lines[i]);
	    }
	}
	finally {
	    printWriter.close();
	}
    }
}
