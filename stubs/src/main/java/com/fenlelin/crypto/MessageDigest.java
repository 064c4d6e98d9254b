// Stand-in for the digest base class of the Jabber library the game was written against
// (renamed com.fenlelin.crypto; no registry serves it), base of the game's own MD2.
package com.fenlelin.crypto;

public abstract class MessageDigest {
    protected byte[] digestBits;
    protected boolean digestValid;

    public abstract void init();

    public abstract void update(byte b);

    public synchronized void update(byte[] input) {
        for (byte b : input)
            update(b);
    }

    public abstract void finish();

    public abstract String getAlg();
}
