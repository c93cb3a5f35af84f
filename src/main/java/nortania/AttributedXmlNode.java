/*
 * XML element that keeps its attributes in insertion order in two parallel lists, attribute
 * objects and their names, allocated together on the first add. DefaultXmlTreeReader builds one of
 * these for every parsed element.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AttributedXmlNode extends XmlNode {

    private List attributes;
    private List attributeNames;
    
    public AttributedXmlNode(String name) {
        super(name);
    }

    @Override
    public final void addAttribute(String name, String value) {
        // Assert2.check runs on each existing attribute, expecting no earlier one with the same
        // name.
        if (this.attributes != null) {
            for (Iterator i = this.attributes.iterator(); i.hasNext(); ) {
                Assert2.check(!IntCompare.areEqual(((XmlAttribute) i.next()).getName(), name));
            }
        }
        XmlAttribute attribute = new XmlAttribute(name, value);
        // Both lists are created at once, so they are null together and grow in step.
        if (this.attributes == null) {
            this.attributes = new ArrayList(5);
            this.attributeNames = new ArrayList(5);
        }
        this.attributes.add(attribute);
        this.attributeNames.add(attribute.getName());
    }

    @Override
    public final String getAttribute(String name) {
        // Linear scan that stops at the first name match; a is reset after each miss so a full
        // miss yields null.
        XmlAttribute a = null;
        if (this.attributes != null) {
            for (Iterator i = this.attributes.iterator(); i.hasNext(); ) {
                a = (XmlAttribute) i.next();
                if (a.getName().equals(name)) {
                    break;
                }
                a = null;
            }
        }
        return a == null ? null : a.getValue();
    }

    @Override
    public final List getAttributeNames() {
        // A read-only view, or an empty list before any attribute is added.
        return this.attributeNames != null ?
            Collections.unmodifiableList(this.attributeNames) : Collections.emptyList();
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getName());
        for (Iterator i = (this.attributes == null ?
                Collections.emptyList().iterator() : this.attributes.iterator()); i.hasNext(); ) {
            XmlAttribute a = (XmlAttribute) i.next();
            buf.append(' ').append(a.toString()); 
        }
        return buf.toString();
    }
}
