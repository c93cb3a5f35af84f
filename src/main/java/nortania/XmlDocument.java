package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Representation of xml data (also know as a 'dom' document object model).
 * The root of the tree can be accessed using getRoot().
 */
public final class XmlDocument {

    /**
     * Null until setRoot is called. XmlTreeReader sets it when the first element starts.
     */
    private XmlNode root;

    /**
     * Constructs an emtpy xml document.
     */
    public XmlDocument() {
    }
    
    /**
     * Returns the root xml node.
     */
    @Nullable public final XmlNode getRoot() {
        return this.root;
    }

    /**
     * Sets the root xml node.
     */
    public final void setRoot(@Nullable XmlNode root) {
        this.root = root;
    }
}
