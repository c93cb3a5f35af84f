package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Xml reader that provide the xml data as an xml tree.
 * A subclass must create an instance of XmlNode as a representation
 * of the elements in the xml stream.
 */
public abstract class XmlTreeReader implements ContentHandler, EntityResolver, ErrorHandler {

    private static final Logger LOG = LoggerFactory.getLogger("q.xml.reader");

    /**
     * The innermost open element is at index 0. New nodes are pushed at the front and popped from
     * there.
     */
    private final List nodeStack;
    
    private final InputSource source;
    private final XMLReader reader;
    
    private XmlDocument document;
    private boolean useDefaultEntityResolution;

    /**
     * Constructs a new instance of this class for the xml data in the given stream.
     * @param input The stream with the xml data.
     * @throws XmlParseException if the parser setup fails
     */
    protected XmlTreeReader(InputStream input) throws XmlParseException {
        this(new InputSource(input));
    }
    
    /**
     * The reader registers itself as content, entity and error handler, so every parser callback
     * lands in this class.
     */
    private XmlTreeReader(@NotNull InputSource src) throws XmlParseException {
        nodeStack =  new LinkedList();
        this.useDefaultEntityResolution = true;
        
        this.source = src;
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        
        try {
            this.reader = parserFactory.newSAXParser().getXMLReader();
        } catch (Exception e) {
            // Only the message of the setup failure is kept, not its cause.
            throw new XmlParseException(e.getMessage());
        }
        
        this.reader.setContentHandler(this);
        this.reader.setEntityResolver(this);
        this.reader.setErrorHandler(this);
    }

    /** 
     * Overwrite this method to create your proprietary xml elements.
     * @param stack the stack of existing elements
     * @param tag tag of the new element
     * @return the created element
     */
    protected abstract XmlNode createNode(List stack, String tag) throws XmlParseException;

    /* xml node handling */
    
    public void setDocumentLocator(Locator locator) {}
    public void startDocument() {
        // Cleared so that a reader reused after an aborted parse does not keep stale open nodes.
        this.nodeStack.clear();
    }
    
    public void endDocument() {}
    public void startPrefixMapping(String prefix, String uri) {}
    public void endPrefixMapping(String prefix) {}
    
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {

        // The parent is the most recently opened element that is still open.
        XmlNode parent = this.nodeStack.size() > 0 ?
                (XmlNode)this.nodeStack.get(0) : null;
        
        XmlNode node;
        try {
            // The subclass gets a read-only view, so it can pick a node type by its ancestors
            // without altering the stack.
            node = createNode(Collections.unmodifiableList(this.nodeStack), name);
        } catch (XmlParseException e) {
            // ContentHandler methods may only throw SAXException. parseSource wraps it once more
            // into an XmlParseException.
            throw new SAXException(e.getMessage());
        }
        Assert2.notNull(node);

        if (parent != null) {
            parent.addChild(node);
        } else {
            // No open parent means this is the root element, so each parse creates a new document.
            this.document = new XmlDocument();
            this.document.setRoot(node);
        }
        for (int i = 0; i < attrs.getLength(); i++){
            node.addAttribute(attrs.getQName(i), attrs.getValue(i));
        }
        
        // The node is pushed last, so the following characters() and child elements attach to it.
        nodeStack.add(0, node);
    }
    
    public void endElement(String uri, String localName, String qName) {
        // A closing tag that differs from the popped node is only logged. Parsing goes on.
        XmlNode node = (XmlNode) this.nodeStack.remove(0);
        
        String stackName = node.getName();
        if (!stackName.equals(qName)) {
            LOG.error("expected '" + stackName + "', found '" + qName + "'");
        }
    }
    
    public void ignorableWhitespace(char[] ch, int start, int length) {}
    public void processingInstruction(String target, String data) {}
    public void skippedEntity(String name) {}
    
    /* entities handling */
    
    public InputSource resolveEntity(String publicId, String systemId) {
        // Returning null lets the parser resolve the entity itself. Otherwise every entity becomes
        // empty content.
        if (this.useDefaultEntityResolution) {
            return null;
        }
        return new InputSource(new StringReader(""));
    }
    
    /* xml error handling */
    
    public void warning(SAXParseException ex) {
        LOG.warn("Xml-Warning: " + ex.getMessage());
    }
    
    /**
     * Errors and fatal errors abort the parse and surface as XmlParseException. Warnings are only
     * logged.
     */
    public void error(SAXParseException ex) throws SAXParseException {
        throw ex;
    }
    
    public void fatalError(SAXParseException ex) throws SAXParseException {
        throw ex;
    }
    
    /* text data handling */
    
    public void characters(char[] ch, int start, int length) {
        // Empty chunks are skipped, so no text buffer is created for them.
        if (length == 0) {
            return;
        }
        
        String chars = new String(ch, start, length);
        
        // The parser may split one text run into several chunks. appendText concatenates them on
        // the innermost open element.
        XmlNode node = (XmlNode)this.nodeStack.get(0);
        node.appendText(chars);
    }
    
    /**
     * Parser entry point
     */
    public final XmlDocument parse() throws XmlParseException {
        return parseSource(true);
    }

    private XmlDocument parseSource(boolean useDefaultEntityResolver) throws XmlParseException {
        // external entities are replaced by empty content instead of being loaded
        this.useDefaultEntityResolution = false;
        // Reset so that a reused reader never returns the tree of an earlier parse.
        this.document = null;
        
        try{
            this.reader.parse(this.source);
        } catch (IOException e) {
            throw new XmlParseException(e);
        } catch (SAXException e) {
            throw new XmlParseException(e);
        }
        
        return this.document;
    }
}
