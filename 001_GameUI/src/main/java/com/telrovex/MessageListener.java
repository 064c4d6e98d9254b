package com.telrovex;

import com.telrovex.ns.jabber.Message;

//==============================================================================
/**
 * Interface with the methods to be implemented if you want to listen for
 * received messages.
 */
public interface MessageListener
{
    //==========================================================================
    /**
     * This method will be called when a message is received.
     *
     * @param msg a <code>Message</code> instance containing the varios elements
     *            of the message received.
     * @see com.telrovex.ns.jabber.Message
     */
    void incomingMessage( Message msg );
}
