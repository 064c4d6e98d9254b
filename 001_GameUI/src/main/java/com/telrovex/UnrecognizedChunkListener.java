package com.telrovex;

import com.telrovex.ns.jabber.Chunk;

//==============================================================================
/**
 * Interface implemented by the objects that deal with new unknown chunks
 * received.
 */
public interface UnrecognizedChunkListener
{
    // ==========================================================================
    /**
     * This method is called automatically when a new unknown chunk is received.
     */
    void incomingChunk( Chunk chunk );
}
