package com.telrovex;

import com.telrovex.ns.jabber.Presence;

//==============================================================================
/**
 * Interface with the methods to be implemented if you want to listen for
 * received presence messages.
 */
public interface PresenceListener
{
    //==========================================================================
    /**
     * This method will be called when a presence message is received.
     *
     * @param pres a <code>Presence</code> instance containing the informations
     *             about the received presence message.
     * @see com.telrovex.ns.jabber.Presence
     */
    void incomingPresence( Presence pres );
}
