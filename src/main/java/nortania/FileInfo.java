package nortania;

import java.util.Date;

/**
 * Read-only file metadata. getSize is an int, so sizes are limited to int range.
 */
public interface FileInfo {
    String getName();

    Date getModifiedDate();

    int getSize();

    String getPath();

    Date getCreatedDate();

    String getOwner();

    /**
     * The build number of an installation: getSize.
     */
    default int getBuild() {
        return getSize();
    }

    /**
     * The major version of an installation ("3.3"): getOwner.
     */
    default String getMajorVersion() {
        return getOwner();
    }
}
