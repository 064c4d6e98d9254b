// Stand-in for the IQ query element of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber.iq; no registry serves it); the caller sets its xmlns.
package com.telrovex.ns.jabber.iq;

import com.fenlelin.xml.XMLElement;

public class Query extends XMLElement {

    public Query() {
        super("query");
    }
}
