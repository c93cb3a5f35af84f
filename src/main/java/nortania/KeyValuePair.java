/*
 * Holds a string key and value in final fields. The constructor does not check them, so either may
 * be null.
 */
package nortania;

public final class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
