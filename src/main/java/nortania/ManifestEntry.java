package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * One file line of the manifest. UpdateFetcher resolves name as a relative path under the target
 * and temp directories. It compares sha with UpdatePaths.hashFile and downloads from url. All
 * three are non-null from construction.
 */
final class ManifestEntry {
    private final String name;
    private final String sha;
    private final URL url;

    public ManifestEntry(@NotNull String name, @NotNull String sha, @NotNull URL url) {
        if(name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(sha == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(url == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.name = name;
            this.sha = sha;
            this.url = url;
        }
    }
    @NotNull
    public final String getName() {
        String name;
        if((name = this.name) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return name;
        }
    }
    @NotNull
    public final String getSha() {
        String sha;
        if((sha = this.sha) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return sha;
        }
    }
    @NotNull
    public final URL getUrl() {
        URL url;
        if((url = this.url) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return url;
        }
    }
}
