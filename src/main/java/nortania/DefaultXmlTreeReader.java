/*
 * Tree reader that ignores the element stack and turns every parsed tag into an AttributedXmlNode.
 */
package nortania;

import java.io.InputStream;
import java.util.List;

public final class DefaultXmlTreeReader extends XmlTreeReader {

    public DefaultXmlTreeReader(InputStream input) throws XmlParseException {
        super(input);
    }

    @Override
    public final XmlNode createNode(List stack, String tag) {
        return new AttributedXmlNode(tag);
    }
}
