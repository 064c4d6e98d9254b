// Stand-in for the IQ stanza of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber; no registry serves it); each new IQ gets its own id.
package com.telrovex.ns.jabber;

public class IQ extends Chunk {
    private static int lastId = 0;

    public IQ() {
        super("iq");
        synchronized (IQ.class) {
            setAttribute("id", "iq" + (++lastId));
        }
    }
}
