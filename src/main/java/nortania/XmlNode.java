package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a element of an xml document.
 * Xml-elements in this framework consists of:
 *  * tag (name)
 *  * attributes names and values
 *  * text data
 *  * child elements
 * Xml-namespaces are not supported by this implementation.
 */
public abstract class XmlNode {
    
    private String name;
    private List children;
    /**
     * Null until the first appendText call. The fragments are concatenated as they arrive.
     */
    private StringBuffer text;

    /**
     * Adds an attribute for this xml element.
     * @param name Name of the attribute.
     * @param value Value of the attribute.
     */
    public abstract void addAttribute(@NotNull String name, @NotNull String value);

    /**
     * Returns the value of the specific attribute, or null if not found.
     * @param name Name of the searched attribute.
     * @return The value of the attribute or null.
     */
    public abstract String getAttribute(@NotNull String name);

    /**
     * Returns a list of all attribiute names.
     * @return A list of all attribiute names, unmodifieable according to Collections.emptyList().
     */
    public abstract @NotNull List getAttributeNames();

    /**
     * Appends a text data fragement to this xml element.
     * This method is used by the parser.
     * @param txt The text to append. Cannot be null but can 
     *  be an empty string.
     */
    public void appendText(String txt) {
        if (this.text == null) {
            this.text = new StringBuffer();
        }
        this.text.append(txt);
    }
    
    /**
     * Returns the whole text data contained in this xml element.
     * @return The entire text data, null if no text data exist.
     */
    public @Nullable String getText() {
        if (this.text == null) {
            return null;
        }
        // Surrounding whitespace is dropped, and whitespace-only text counts as none. For example,
        // " a b " gives "a b", and " \n " gives null.
        String txt = text.toString().trim();
        return txt.length() > 0 ? txt : null;
    }

    /**
     * Adds a child xml element to this node.
     * @param child an xml node.
     */
    public void addChild(XmlNode child) {
        // Null children are rejected, so the writer and the reader can walk the children without
        // checks.
        if (child == null) throw new NullPointerException();
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(child);
    }
    
    /**
     * Returns han iterator for all the child nodes in this xml node.
     * @return an iterator for all the child nodes his xml node.
     */
    public Iterator getChildren() {
        return this.children == null ?
            Collections.emptyList().iterator() : this.children.iterator();
    }
    
    /**
     * Determines whether this xml element has child elements.
     * @return true if this xml element has child elements.
     */
    public boolean hasChildren() {
        // The children list is created only by addChild, so a non-null list holds at least one
        // child.
        return this.children != null;
    }    

    /**
     * Returns the name of this XmlNode.
     * @return The name of this XmlNode. May return the empty string (""),
     *  but never null.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Protected Constructor.
     */
    protected XmlNode(String name) {
        // A name is required, so getName() never returns null.
        if (name == null) throw new NullPointerException();
        this.name = name;
    }
}
