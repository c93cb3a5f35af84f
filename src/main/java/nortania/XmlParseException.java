package nortania;

/**
 * Error reading or parsing an xml data stream.
 */
public final class XmlParseException extends Exception {

    /**
     * Used when only a message is kept. The other constructor keeps the cause.
     */
    public XmlParseException(String msg) {
        super(msg);
    }

    public XmlParseException(Exception innerException) {
        super(innerException);
    }
}
