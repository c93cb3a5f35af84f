/*
 * Immutable absolute path value: every path starts with "/" and is built by resolve, which appends
 * a string to a base. Equality and hashing use only the path string, and getParent and getName
 * split at the last slash. ROOT is the fixed "/" value that of() resolves against and that
 * getParent returns for top-level paths.
 */
package nortania;

public final class ResourcePath {

    public static final ResourcePath ROOT = new ResourcePath("/", true);

    private final String path;

    public static ResourcePath of(final String path) {
        if(path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ResourcePath result = resolve(ROOT, path);
        if(result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Strips one leading and one trailing slash, except when the string is just "/", then appends
     * the rest to base with a single separator. Empty, "/" and "." return base unchanged.
     * Examples: resolve(ROOT, "/a/b/") trims to "a/b" and yields "/a/b", and resolve(/a, "c")
     * yields "/a/c". ".." is not special and yields "/.." from ROOT.
     */
    public static ResourcePath resolve(final ResourcePath base, final String path) {
        if(base == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(path == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        int startPos = 0;
        if(path.startsWith("/")) {
            ++startPos;
        }
        int endPos = path.length();
        if(path.endsWith("/") && endPos > 1) {
            --endPos;
        }
        if(startPos == endPos) {
            if(base == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return base;
        } else {
            // Only a lone dot maps to base; longer dot names are appended as they are.
            if(startPos == endPos - 1 && path.charAt(startPos) == '.') {
                if(base == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                }
                return base;
            }
            final String basePath = base.path;
            final String appendedPath = path.substring(startPos, endPos);
            String resultPath;
            if(basePath.charAt(basePath.length() - 1) == '/') {
                resultPath = basePath + appendedPath;
            } else {
                resultPath = basePath + "/" + appendedPath;
            }
            if(resultPath == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            final String fullResultPath = resultPath;
            // The result must begin with "/" and hold no "//"; input with an inner double slash,
            // such as "a//b", fails this check.
            Assert2.assertTrue(fullResultPath.startsWith("/") && !Strings.contains(fullResultPath, "//"));
            return new ResourcePath(resultPath, false);
        }
    }

    private ResourcePath(final String path, final boolean root) {
        if(path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.path = path;
    }

    @Override
	public final String toString() {
        return this.path;
    }

    @Override
	public final int hashCode() {
        return this.path.hashCode();
    }

    @Override
	public final boolean equals(final Object obj) {
        // Requires an exact class match, so only another ResourcePath with the same string is
        // equal.
        if(obj != null && obj.getClass() == this.getClass()) {
            final ResourcePath that = (ResourcePath) obj;
            return this.path.equals(that.path);
        }
        return false;
    }

    public final boolean isRoot() {
        return this.path.equals("/");
    }

    public final String getName() {
        // 47 is the '/' character. Example: /a/b gives b, and ROOT gives the empty string.
        final int slashPos = this.path.lastIndexOf(47);
        if(slashPos < 0) {
            final String path = this.path;
            if(path == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return path;
        } else {
            final String name = this.path.substring(slashPos + 1);
            if(name == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return name;
        }
    }

    public final String getPath() {
        final String path = this.path;
        if(path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return path;
    }

    /**
     * /a/b gives /a, /a has its slash at 0 and gives ROOT, and ROOT gives null.
     */
    public final ResourcePath getParent() {
        if(this.path.equals("/")) {
            return null;
        }
        final int slashPos = this.path.lastIndexOf(47);
        if(slashPos == 0) {
            return ROOT;
        }
        return new ResourcePath(this.path.substring(0, slashPos), false);
    }

    /**
     * Despite the local names, this is tested as the shorter path: the method returns true when
     * this equals node or is a proper ancestor of it. The boundary check stops prefix matches
     * inside a name, so /a against /a/b is true and /a against /ab is false. ROOT ends in '/', so
     * it is an ancestor of every other path.
     */
    public final boolean isAncestorOf(final ResourcePath node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ResourcePath mayBeAnc = node;
        final ResourcePath mayBeDesc = this;
        if(mayBeAnc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final String fullPath = mayBeAnc.path;
        boolean isAnc = false;
        if(fullPath.length() >= mayBeDesc.path.length() + 1 && fullPath.startsWith(mayBeDesc.path)) {
            isAnc = (mayBeDesc.path.endsWith("/") || fullPath.charAt(mayBeDesc.path.length()) == '/');
        }
        return isAnc || this.equals(node);
    }
}
