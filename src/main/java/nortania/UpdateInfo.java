/*
 * Holds, in final fields, one available update: version, name, download URL, SHA-256 text,
 * signature and an optional ViewDescriptor. getBuild, getDownloadUrl, getMessage and getUpdateInfo
 * return the same fields as getVersion, getUrl, getSha256 and getProvider.
 */
package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UpdateInfo {
    private final int version;
    private final String name;
    private final URL url;
    private final String sha256;
    private final String signature;
    private final ViewDescriptor provider;

    /**
     * Nothing is checked here; a null name or URL surfaces only when getName or getUrl throws
     * IllegalStateException.
     */
    public UpdateInfo(int version, String name, URL url, String sha256, String signature, @Nullable ViewDescriptor provider) {
        this.version = version;
        this.name = name;
        this.url = url;
        this.sha256 = sha256;
        this.signature = signature;
        this.provider = provider;

    }

    public final int getVersion() {
        return this.version;
    }
    @NotNull
    public final String getName() {
        String name;
        if ((name = this.name) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return name;
        }
    }
    @NotNull
    public final URL getUrl() {
        URL url;
        if ((url = this.url) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return url;
        }
    }

    public final String getSha256() {
        return this.sha256;
    }

    public final String getSignature() {
        return this.signature;
    }

    @Nullable
    public final ViewDescriptor getProvider() {
        return this.provider;
    }

    /**
     * The build number: the same value as getVersion.
     */
    public final int getBuild() {
        return this.version;
    }

    /**
     * Goes through getUrl, so a null URL throws here too.
     */
    public final URL getDownloadUrl() {
        return getUrl();
    }

    public final String getMessage() {
        return this.sha256;
    }

    @Nullable
    public final ViewDescriptor getUpdateInfo() {
        return this.provider;
    }
}
