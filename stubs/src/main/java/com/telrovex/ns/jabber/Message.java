// Stand-in for the message stanza of the Jabber library the game was written against
// (renamed com.telrovex.ns.jabber; no registry serves it).
package com.telrovex.ns.jabber;

public class Message extends Chunk {

    public Message() {
        super("message");
    }

    public String getBody() {
        return getChildValue("body");
    }

    public void setBody(String body) {
        setChildValue("body", body);
    }
}
