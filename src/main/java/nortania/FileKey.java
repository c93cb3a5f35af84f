/*
 * Value wrapper around a File whose equality and hash code follow the wrapped File.
 */
package nortania;

import java.io.File;

final class FileKey {

    private final File file;

    public FileKey(final File file) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.file = file;
    }

    @Override
    public final boolean equals(final Object obj) {
        // The classes must match exactly, so an instance of a subclass never equals a FileKey.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        FileKey another = (FileKey) obj;
        return file.equals(another.file);
    }

    @Override
    public final int hashCode() {
        return file.hashCode();
    }

}
