// Stand-in for the stanza base class of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber; no registry serves it): an element with type, from and to attributes.
package com.telrovex.ns.jabber;

import com.fenlelin.xml.XMLElement;

public abstract class Chunk extends XMLElement implements Const {

    protected Chunk(String name) {
        super(name);
    }

    public String getType() {
        return getAttribute("type");
    }

    public void setType(String type) {
        setAttribute("type", type);
    }

    public String getFrom() {
        return getAttribute("from");
    }

    public void setFrom(String from) {
        setAttribute("from", from);
    }

    public void setTo(String to) {
        setAttribute("to", to);
    }
}
