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
}
