// Stand-in for the XML element class of the Jabber library the game was written against
// (renamed com.fenlelin.xml; no registry serves it): a name, attributes, children and text, written as XML.
package com.fenlelin.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLElement {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<XMLElement> children = new ArrayList<>();
    private String text;

    public XMLElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A null value removes the attribute. */
    public void setAttribute(String key, String value) {
        if (value == null)
            attributes.remove(key);
        else
            attributes.put(key, value);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void setNameSpace(String nameSpace) {
        setAttribute("xmlns", nameSpace);
    }

    public void addChild(XMLElement child) {
        children.add(child);
    }

    public List<XMLElement> getChildren() {
        return children;
    }

    public XMLElement getChild(String childName) {
        for (XMLElement c : children)
            if (c.getName().equals(childName))
                return c;
        return null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChildValue(String childName) {
        XMLElement c = getChild(childName);
        return c == null ? null : c.getText();
    }

    public void setChildValue(String childName, String value) {
        XMLElement c = getChild(childName);
        if (c == null)
            addChild(c = new XMLElement(childName));
        c.setText(value);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(getName());
        for (Map.Entry<String, String> a : attributes.entrySet())
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        if (children.isEmpty() && text == null)
            return sb.append("/>").toString();
        sb.append('>');
        if (text != null)
            sb.append(escape(text));
        for (XMLElement c : children)
            sb.append(c);
        return sb.append("</").append(getName()).append('>').toString();
    }
}
