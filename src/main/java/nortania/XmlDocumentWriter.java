package nortania;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a {@link XmlDocument} to a stream. In addition to the xml document a String
 * with the indention must be passed; it is written once per nesting level in front
 * of each line.
 */
public final class XmlDocumentWriter {

    private static final String NEWLINE = Constants.NEWLINE;

    private final StringBuffer buffer;
    private final boolean indent;

    private final Writer writer;
    private final String indentString;
    private final String encoding;

    /**
     * Creates an XmlWriter. The resulting xml document is written with one
     * element per line, indented by the indention string.
     * @param output The output stream for writing the xml document.
     * @param indentString Indention string, e.g. "  " or "\t".
     */
    public XmlDocumentWriter(@NotNull Writer output, @NotNull String indentString, boolean pretty,
            String encoding) {
        this.buffer = new StringBuffer();
        this.writer = output;
        this.indentString = indentString;
        // Indenting is always on, whatever value is passed as pretty.
        this.indent = true;
        this.encoding = encoding;
    }

    public final void close() throws IOException {
        this.writer.close();
    }
    
    /**
     * Writes the xml document and flushes the stream.
     */
    public final void write(XmlDocument document) throws IOException {
        this.buffer.setLength(0);
        
        // This produces, for example, <?xml version="1.0" encoding="UTF-8"?>. The encoding
        // attribute is left out when encoding is null. It only labels the text; the Writer decides
        // the real bytes.
        this.buffer.append("<?xml version=").append('"').append("1.0").append('"');
        if (this.encoding != null) {
            this.buffer.append(" encoding=").append('"').append(this.encoding).append('"');
        }
        this.buffer.append("?>");
        writeNewline(this.buffer);
        flushBuffer(this.buffer);
        writeNode(document.getRoot(), 0);
        flushBuffer(this.buffer);
        this.writer.flush();
    }

    /* ************* private methods *************** */

    private static void writeNewline(StringBuffer buf) {
        buf.append(XmlDocumentWriter.NEWLINE);
    }

    private void writeNode(XmlNode node, int level) {
        String tag = node.getName();
        writeIndent(level);
        this.buffer.append('<').append(tag);
        for (Iterator iter = node.getAttributeNames().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            // Never null here, since the names come from the node itself.
            String value = node.getAttribute(name);
            this.buffer.append(' ');
            this.buffer.append(name).append("=\"");
            // Quotes, angle brackets, ampersand and apostrophe in attribute values are written as
            // entities. For example, a"b becomes a&quot;b.
            for (int i = 0; i < value.length(); ++i) {
                char c = value.charAt(i);
                switch (c) {
                case '"':
                    this.buffer.append("&quot;");
                    break;
                case '>':
                    this.buffer.append("&gt;");
                    break;
                case '<':
                    this.buffer.append("&lt;");
                    break;
                case '&':
                    this.buffer.append("&amp;");
                    break;
                case '\'':
                    this.buffer.append("&apos;");
                    break;
                default:
                    this.buffer.append(c);
                    break;
                }
            }
            this.buffer.append('\"');
        }
        String text = node.getText();
        // getText() trims, so an element with only whitespace text and no children is written
        // self-closing, for example <a x="1"/>.
        if (text != null || node.hasChildren()) {
            this.buffer.append('>');
            // Since indent is always true, text and children each go on their own line. With
            // indent "  " this gives <a>, then "  text", then "  <b/>", then </a>.
            final boolean hasIndent =(this.indent || node.hasChildren());
            
            if (hasIndent) {
                writeNewline(this.buffer);
            }
            if (text != null) {
                if (hasIndent) {
                    writeIndent(level + 1);
                }
                // Newlines have been normalized by the parser,
                // so there's no need to normalize them here
                this.buffer.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                if (hasIndent) {
                    writeNewline(this.buffer);
                }
            }
            for (Iterator iter = node.getChildren(); iter.hasNext();) {
                writeNode((XmlNode) iter.next(), level + 1);
            }
            if (hasIndent) {
                writeIndent(level);
            }
            this.buffer.append("</").append(tag).append(">");
        } else {
            this.buffer.append("/>");
        }
        writeNewline(this.buffer);
        // Each node flushes what it has appended, so the buffer never holds more than the part of
        // one element written since the last flush.
        flushBuffer(this.buffer);
    }

    private void writeIndent(int level) {
        int i = level;
        // For example, level 2 with indentString "\t" writes two tabs.
        while (i-- > 0) {
            this.buffer.append(this.indentString);
        }
    }

    /**
     * Write failures go to Assert2.handle instead of being thrown. The buffer is cleared either
     * way.
     */
    private void flushBuffer(StringBuffer buf) {
        try {
            this.writer.write(buf.toString());
        } catch (IOException e) {
            Assert2.handle(e);
        }
        buf.setLength(0);
    }
}
