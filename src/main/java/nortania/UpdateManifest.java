/*
 * Reads a signed, line-based update manifest and exposes its header and the file entries for the
 * running platform. parse collects the non-empty lines and checks the last one as a signature over
 * all the others. Only then does it read four header lines and the tab-separated entry lines. The
 * private constructor is reached only through parse, so every instance has passed the signature
 * check. UpdateFetcher iterates the entries returned by getEntries.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class UpdateManifest {
    private final int majorVersion;
    private final int minorVersion;
    private final String platform;
    private final String releaseName;
    private final List<ManifestEntry> entries;

    /**
     * Throws IOException for a short file, a digest mismatch, a non-numeric version, a malformed
     * entry line or a bad URL. It reads the stream to its end and closes the reader even on
     * failure.
     */
    public static UpdateManifest parse(@NotNull InputStream input, @NotNull Pair key) throws IOException {
        if (input == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (key == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            List<String> lines = new ArrayList<String>();
            // The bytes are decoded as UTF-8, the encoding the digest is
            // computed over.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));

            try {
                for(String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Empty lines are dropped before the digest is computed, so they never affect
                    // the signature.
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
            } finally {
                reader.close();
            }

            // Five is the four header lines plus the signature, so a manifest of exactly five
            // lines passes with no entries.
            if(lines.size() < 5) {
                throw new IOException("Invalid header.");
            }

            // the last line carries the signed digest of all preceding lines
            BigIntCodec encodedSignature = BigIntCodec.parseCompact(lines.remove(lines.size() - 1));
            BigIntCodec computedSignature = UpdatePaths.computeDigest(lines);
            // The signature is raised with the key through modPow and must equal the digest; on a
            // mismatch, nothing in the header or entries is parsed.
            BigIntCodec decryptedSignature = BigIntCodec.modPow(encodedSignature, key);
            if(computedSignature.equals(decryptedSignature)) {
                try {
                    // Header order is fixed: major version, minor version, platform, release name.
                    // A non-numeric version becomes an IOException through the catch below.
                    int majorVersion = Integer.parseInt(lines.remove(0));
                    int minorVersion = Integer.parseInt(lines.remove(0));
                    String platform = lines.remove(0);
                    String releaseName = lines.remove(0);
                    List entries = new ArrayList();
                    Iterator<String> iterator = lines.iterator();

                    while(iterator.hasNext()) {
                        String file;
                        List parts;
                        // Each entry line needs exactly three tab-separated fields, read as
                        // platform, SHA and URL; any other count rejects the whole manifest.
                        if((parts = Strings.split(file = iterator.next(), "\t", false)).size() != 3) {
                            throw new IOException(new StringBuilder("Invalid line '").append(file).append("'.").toString());
                        }

                        String platformName = (String) parts.get(0);
                        Platform entryPlatform = Platform.parsePlatform(platformName);
                        // An entry is kept when its first field names no known platform or names
                        // the current one; entries for other platforms are dropped. The first
                        // field is also what ManifestEntry receives as its name.
                        if(entryPlatform == null || entryPlatform == Platform.current) {
                            // A malformed third field makes new URL throw MalformedURLException,
                            // which is an IOException, so the manifest is rejected.
                            entries.add(new ManifestEntry(platformName, (String) parts.get(1), new URL((String) parts.get(2))));
                        }
                    }

                    return new UpdateManifest(majorVersion, minorVersion, platform, releaseName, entries);
                } catch (NumberFormatException e) {
                    throw new IOException(e);
                }
            } else {
                throw new IOException("Digests don't match.");
            }
        }
    }

    /**
     * The list is stored as given, without a copy; parse hands over a list it has just built.
     */
    private UpdateManifest(int majorVersion, int minorVersion, @NotNull String platform, @NotNull String releaseName, @NotNull List entries) {
        if(platform == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if(releaseName == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if(entries == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            this.platform = platform;
            this.releaseName = releaseName;
            this.entries = entries;
        }
    }

    public final int getMajorVersion() {
        return this.majorVersion;
    }

    public final int getMinorVersion() {
        return this.minorVersion;
    }

    @NotNull
    public final String getPlatform() {
        String platform;
        if((platform = this.platform) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return platform;
        }
    }

    @NotNull
    public final String getReleaseName() {
        String releaseName;
        if((releaseName = this.releaseName) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return releaseName;
        }
    }

    /**
     * Returns a new read-only view on each call, so callers can read the entries but cannot change
     * them through it.
     */
    @NotNull
    public final List getEntries() {
        List list;
        if ((list = Collections.unmodifiableList(this.entries)) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return list;
        }
    }
}
