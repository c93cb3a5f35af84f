package nortania;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * The licence state of one settings folder. A licence file ("license") is a list of "Name: value"
 * lines and a last line holding the signature (BigIntCodec, compact alphabet) of the lines before
 * it; it is accepted only when the signature, raised with one of getLicenseEntries' keys, gives
 * their digest. Without a licence, "setup.properties" keeps the chosen use: non-commercial, or an
 * evaluation of EVALUATION_DAYS days from its start.
 */
public abstract class LocalFileSystem implements FileSystem, FileSystemAccess {
	static final String LICENSE_FILE = "license";
	static final String SETUP_FILE = "setup.properties";
	static final int EVALUATION_DAYS = 30;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final File licensePath;
	private final FileInfo product;
	private final Logger log;
	private File settingsDir;

	protected LocalFileSystem(@NotNull File licensePath, FileInfo product, Logger log) {
		this.licensePath = licensePath;
		this.product = product;
		this.log = log;
	}

	/**
	 * The verification keys.
	 */
	protected abstract List getLicenseEntries();

	public final void initialize(File settingsDir) {
		this.settingsDir = settingsDir;
	}

	public final File getSettingsDir() {
		return this.settingsDir;
	}

	public final boolean hasLicense(File licenseFile) {
		return licenseFile.isFile();
	}

	public final void loadLicense(File licenseFile) throws LicenseException {
		installLicense(readLicense(licenseFile));
	}

	/**
	 * Reads and verifies a licence file and returns its bytes.
	 */
	public final byte[] readLicense(File licenseFile) throws LicenseException {
		byte[] data;
		try {
			data = Files.readAllBytes(licenseFile.toPath());
		} catch (IOException e) {
			throw new LicenseException("The license file could not be read.", e);
		}
		verify(data);
		return data;
	}

	/**
	 * Verifies the licence and writes it into the settings folder.
	 */
	public final void installLicense(byte[] data) throws LicenseException {
		verify(data);
		try {
			this.settingsDir.mkdirs();
			Files.write(new File(this.settingsDir, LICENSE_FILE).toPath(), data);
		} catch (IOException e) {
			throw new LicenseException("The license file could not be saved.", e);
		}
		this.log.info("License installed.");
	}

	/**
	 * The licence file in use: the settings folder's, else the one in licensePath, else null.
	 */
	public final File getLicenseFile() {
		File file = new File(this.settingsDir, LICENSE_FILE);
		if (file.isFile()) {
			return file;
		}
		file = new File(this.licensePath, LICENSE_FILE);
		return file.isFile() ? file : null;
	}

	public final void startEvaluation() throws IOException {
		Properties state = readState();
		if (state.getProperty("evaluationStart") == null) {
			state.setProperty("evaluationStart", String.valueOf(System.currentTimeMillis()));
		}
		state.setProperty("usage", "evaluation");
		writeState(state);
	}

	public final void setNonCommercial() throws IOException {
		Properties state = readState();
		state.setProperty("usage", "non-commercial");
		writeState(state);
	}

	/**
	 * Days left in the evaluation, 0 once it has ended, -1 when the program is not evaluated.
	 */
	public final int getEvaluationDaysLeft() {
		if (loadValidLicense() != null) {
			return -1;
		}
		Properties state = readState();
		if (!"evaluation".equals(state.getProperty("usage"))) {
			return -1;
		}
		long start;
		try {
			start = Long.parseLong(state.getProperty("evaluationStart", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
		long now = System.currentTimeMillis();
		if (now < start) {
			return 0;
		}
		long left = EVALUATION_DAYS - (now - start) / DAY;
		return left > 0 ? (int)left : 0;
	}

	public final SetupMode getSetupMode(UpdateType type) {
		Map license = loadValidLicense();
		if (license != null) {
			Date upgradeExpiry = getUpgradeExpiry(license);
			if (upgradeExpiry != null && this.product.getModifiedDate().after(upgradeExpiry)) {
				return SetupMode.LICENSE_EXPIRED;
			}
			return SetupMode.NONE;
		}
		String usage = readState().getProperty("usage");
		if ("non-commercial".equals(usage)) {
			return SetupMode.NONE;
		}
		if ("evaluation".equals(usage)) {
			return getEvaluationDaysLeft() > 0 ? SetupMode.NONE : SetupMode.EVALUATION_EXPIRED;
		}
		return SetupMode.ALL_OPTIONS;
	}

	public final UpdateSource getSource() {
		Map license = loadValidLicense();
		if (license != null) {
			String edition = (String)license.get("Edition");
			return new UpdateSource(edition != null ? edition : "licensed", getUpgradeExpiry(license), false);
		}
		String usage = readState().getProperty("usage");
		return new UpdateSource(usage != null ? usage : "unregistered", null, true);
	}

	public final UpdateSource getOptions() {
		return getSource();
	}

	/**
	 * The fields of the licence in use, or null when there is none or it does not verify.
	 */
	private Map loadValidLicense() {
		File file = getLicenseFile();
		if (file == null) {
			return null;
		}
		try {
			return verify(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			this.log.warn("Could not read " + file, e);
		} catch (LicenseException e) {
			this.log.warn("Invalid license file " + file, e);
		}
		return null;
	}

	/**
	 * Returns the licence's fields or throws when it does not verify against any key.
	 */
	final Map verify(byte[] data) throws LicenseException {
		List lines = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim());
				}
			}
			if (lines.size() < 2) {
				throw new LicenseException("The file is no license file.");
			}
			BigIntCodec signature = BigIntCodec.parseCompact((String)lines.remove(lines.size() - 1));
			BigIntCodec digest = UpdatePaths.computeDigest(lines);
			boolean valid = false;
			for (Iterator it = getLicenseEntries().iterator(); it.hasNext() && !valid; ) {
				valid = digest.equals(BigIntCodec.modPow(signature, ((LicenseEntry)it.next()).getKey()));
			}
			if (!valid) {
				throw new LicenseException("The license file is invalid.");
			}
		} catch (IOException e) {
			throw new LicenseException("The file is no license file.", e);
		}
		Map fields = new HashMap();
		for (Iterator it = lines.iterator(); it.hasNext(); ) {
			String line = (String)it.next();
			int colon = line.indexOf(':');
			if (colon > 0) {
				fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		return fields;
	}

	private static Date getUpgradeExpiry(Map license) {
		String text = (String)license.get("Upgrades-Until");
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			// an unreadable date counts as an upgrade period already over
			return new Date(0L);
		}
	}

	private Properties readState() {
		Properties state = new Properties();
		File file = new File(this.settingsDir, SETUP_FILE);
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					state.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				this.log.warn("Could not read " + file, e);
			}
		}
		return state;
	}

	private void writeState(Properties state) throws IOException {
		this.settingsDir.mkdirs();
		OutputStream out = new FileOutputStream(new File(this.settingsDir, SETUP_FILE));
		try {
			state.store(out, null);
		} finally {
			out.close();
		}
	}
}
