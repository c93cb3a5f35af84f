/*
 * Turns a ResourcePath into a display string without its leading slash.
 */
package nortania;

public final class PathDisplayUtils {

    public static String toDisplayString(final ResourcePath path) {
        String name = path.getPath();
        if(name.startsWith("/")) {
            name = name.substring(1);
        }
        // The root "/" is empty after stripping and is shown as ".".
        if(name.length() == 0) {
            return ".";
        }
        return name;
    }

    static {
        ResourcePath.of(".");
        ResourcePath.of("..");
    }
}
