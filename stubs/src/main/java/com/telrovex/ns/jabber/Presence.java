// Stand-in for the presence stanza of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber; no registry serves it).
package com.telrovex.ns.jabber;

public class Presence extends Chunk {

    public Presence() {
        super("presence");
    }

    public String getShow() {
        return getChildValue("show");
    }

    public void setShow(String show) {
        setChildValue("show", show);
    }

    public String getStatus() {
        return getChildValue("status");
    }
}
