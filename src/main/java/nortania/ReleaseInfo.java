/*
 * Holds a release's name, homepage URL, file name and hash in final fields. The constructor sets
 * them once and getters read them back. There are no setters, so an instance does not change after
 * construction.
 */
package nortania;

import java.net.URL;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class ReleaseInfo {
    private final @NotNull String name;
    private final @NotNull URL homepage;
    private final @NotNull String fileName;
    private final @NotNull String hash;

    public ReleaseInfo( final @NotNull String name, final @NotNull Date releaseDate, final @NotNull URL homepage, final @NotNull String fileName, final @NotNull String hash )
    {
        super();

        this.name = name;
        this.homepage = homepage;
        this.fileName = fileName;
        this.hash = hash;
    }

    public final String getName()
    {
        return name;
    }

    public final URL getHomepage()
    {
        return homepage;
    }

    public final String getFileName()
    {
        return fileName;
    }

    public final String getHash()
    {
        return hash;
    }
}
