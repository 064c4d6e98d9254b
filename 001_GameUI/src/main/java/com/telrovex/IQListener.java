package com.telrovex;

import com.telrovex.ns.jabber.IQ;

//==============================================================================
/**
 * Interface with the methods to be implemented if you want to listen for
 * received IQ packets.
 */
public interface IQListener
{
    //==========================================================================
    /**
     * This method will be called when an IQ packet is received.
     *
     * @param iq an <code>IQ</code> instance containing the received packet.
     * @see com.telrovex.ns.jabber.IQ
     */
    void incomingIQ( IQ  iq );
}
