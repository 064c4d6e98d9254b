/*
 * Computes an MD2 digest. Bytes collect in a 16-byte block buffer, and each full block triggers
 * transform, which mixes the block into the 16-byte state through a 48-byte working array and
 * updates a running checksum. finish pads the final block, feeds the checksum as one more block,
 * and copies the state into digestBits. init resets everything so the instance can start a new
 * digest. All instances share one static 48-byte scratch array.
 */
package com.fenlelin.crypto;

/**
 * The class is an implementation of the MD2 digest.
 */
public final class MD2 extends MessageDigest
{
    /**
     * Substitution table; transform indexes it with a running value masked to 0..255, and with
     * each block byte XORed with the previous checksum byte.
     */
    private static final byte PI_SUBST[] = {	(byte) 41,
							(byte) 46,
							(byte) 67, (byte) 201,
							(byte) 162, (byte) 216,
							(byte) 124,   1, (byte) 61,
							 54, (byte) 84, (byte) 161,
							(byte) 236, (byte) 240,   6,
							 19,  98, (byte) 167,  5,
							(byte) 243, (byte) 192,
							(byte) 199, 115, (byte) 140,
							(byte) 152, (byte) 147,
							 43, (byte) 217, (byte) 188,
							 76, (byte) 130, (byte) 202,
							 30, (byte) 155, 87, 60,
							(byte) 253, (byte) 212,
							(byte) 224, 22, 103, 66,
							111, 24, (byte) 138, 23,
							(byte) 229, 18, (byte) 190,
							 78, (byte) 196, (byte) 214,
							(byte) 218, (byte) 158,
							(byte) 222, 73, (byte) 160,
							(byte) 251, (byte) 245,
							(byte) 142, (byte) 187,
							 47, (byte) 238, 122,
							(byte) 169, 104, 121,
							(byte) 145, 21, (byte) 178,
							 7, 63, (byte) 148,
							(byte) 194, 16, (byte) 137,
							 11, 34,  95, 33,
							(byte) 128, 127, 93,
							(byte) 154, 90, (byte) 144,
							 50, 39,  53, 62,
							(byte) 204, (byte) 231,
							(byte) 191, (byte) 247,
							(byte) 151,   3,
							(byte) 255, 25, 48,
							(byte) 179, 72, (byte) 165,
							(byte) 181, (byte) 209,
							(byte) 215, 94, (byte) 146, 42,
							(byte) 172, 86, (byte) 170,
							(byte) 198, 79,
							(byte) 184, 56,
							(byte) 210,
							(byte) 150,
							(byte) 164,
							125,
							(byte) 182,
							118,
							(byte) 252,
							107,
							(byte) 226,
							(byte) 156,
							116,
							  4,
							(byte) 241,
							 69,
							(byte) 157,
							112,  89,
							100, 113,
							(byte) 135,  32,
							(byte) 134,  91,
							(byte) 207, 101,
							(byte) 230,  45,
							(byte) 168,   2,
							 27,  96, 37,
							(byte) 173,
							(byte) 174,
							(byte) 176, (byte) 185,
							(byte) 246,  28,  70,
							 97, 105,  52, 64, 126,
							 15,  85,  71,
							(byte) 163,  35,
							(byte) 221,  81,
							(byte) 175,  58,
							(byte) 195,  92,
							(byte) 249,
							(byte) 206,
							(byte) 186,
							(byte) 197,
							(byte) 234,  38,
							 44,  83,  13,
							110, (byte) 133,
							 40, (byte) 132,
							  9, (byte) 211,
							(byte) 223, (byte) 205,
							(byte) 244,  65,
							(byte) 129,  77,
							 82, 106, (byte) 220, (byte) 55, (byte) 200,
							108, (byte) 193,
							(byte) 171,  (byte) 250, 36,
							(byte) 225, 123, 8, 12,
							(byte) 189, (byte) 177,
							 74, 120,
							(byte) 136,
							(byte) 149,
							(byte) 139,
							(byte) 227,
							 99,
							(byte) 232,
							109,
							(byte) 233,
							(byte) 203,
							(byte) 213,
							(byte) 254,
							 59,    0,  29,  57,
							(byte) 242,
							(byte) 239,
							(byte) 183,
							 14, 102,  88,
							(byte) 208,
							(byte) 228,
							(byte) 166,
							119,
							114,
							(byte) 248,
							(byte) 235,
							117,
							 75,
							 10,  49,  68,
							 80, (byte) 180, (byte) 143,
							(byte) 237,  31,  26,
							(byte) 219, (byte) 153,
							(byte) 141,  51,
							(byte) 159,  17,
							(byte) 131,
							 20};

    /**
     * Chaining value; its 16 bytes become the digest once finish has run.
     */
    private	       byte		state[];
    private	       byte		checksum[];
    /**
     * Number of bytes waiting in buffer, always 0..15.
     */
    private	       int		count;
    private	       byte		buffer[];

    /**
     * Created by the first constructor and then reused by every instance; transform zeroes it
     * after each use.
     */
    private	static byte		transformBuffer[] = null;

    private final void transform()
    {
	final byte ubuf[] = transformBuffer;

	// Working array layout: state, then the block, then state XOR block.
	for (int i = 0; i < 16; i++)
	{
	    ubuf[i] = state[i];
	    ubuf[i + 16] = buffer[i];
	    ubuf[i + 32] = (byte)(state[i] ^ buffer[i]);
	}

	int t = 0;
	// Eighteen rounds of 48 substitutions, with t carrying the last byte forward. After round i, t
	// gains i modulo 256; for example, t=250 and i=10 give 4.
	for (int i = 0; i < 18; i++)
	{
	    for (int j = 0; j < 48; j++)
	    {
		ubuf[j] ^= PI_SUBST[t];
		t = ubuf[j] & 0xff;
	    }
	    t += i;
	    t &= 0xff;
	}

	for (int i = 0; i < 16; i++) state[i] = ubuf[i];
	// The checksum chain is seeded with its last byte from the previous block.
	t = checksum[15];
	for (int i = 0; i < 16; i++)
	{
	    checksum[i] ^= PI_SUBST[(buffer[i] ^ t) & 0xff];
	    t = checksum[i] & 0xff;
	}

	for (int i=0; i < ubuf.length; i++) ubuf[i] = 0;
    }

    /**
     * buffer is not cleared, but with count at 0 it is fully overwritten before the next
     * transform.
     */
    public final void init()
    {
	this.count = 0;
	for (int i=0; i<state.length; i++) state[i] = 0;
	for (int i=0; i<checksum.length; i++) checksum[i] = 0;
	this.digestValid = false;
	for (int i = 0; i < this.digestBits.length; i++) this.digestBits[i] = 0;
    }

    public final synchronized void update(final byte data)
    {
	final int i = this.count;
	// When count wraps to 0 a whole block is buffered; for example, count 15 stores at index 15,
	// becomes 0 and transforms.
	this.count = (this.count+1) % 16;
	this.buffer[i] = data;
	if (this.count == 0) transform();
    }

    public final void finish ()
    {
	byte tmpChecksum[] = new byte[16];

	// update() advances count, so the padding length is taken beforehand
	final int index = this.count;
	// Every pad byte equals the pad length, 1..16. With count 5 there are eleven bytes of value
	// 11; with count 0 there is a full block of 16s.
	byte t1 = (byte)(16 - index);
	for (int i = 0; i < 16 - index; i++) update(t1);
	// The padding leaves count at 0, so this snapshot is exactly one full extra block, which also
	// completes the final transform.
	System.arraycopy(this.checksum, 0, tmpChecksum, 0, this.checksum.length);
	update(tmpChecksum);
	System.arraycopy(this.state, 0, this.digestBits, 0, 16);
	this.digestValid = true;
    }

    public final String getAlg()
    {
	return "MD2";
    }
    
    private final void initBuffers()
    {
	this.state = new byte[16];
	this.checksum = new byte[16];
	this.buffer = new byte[16];
    }

    public MD2 ()
    {
	initBuffers();
	this.count = 0;
	if (transformBuffer == null) transformBuffer = new byte[48];
	this.digestBits = new byte[16];
        this.digestValid = false;
    }

    /**
     * The caller's array is used directly as digestBits, and init zeroes it; it needs at least 16
     * bytes for finish.
     */
    public MD2 (byte[] mydigest)
    {
	initBuffers();
	this.count = 0;
	if (transformBuffer == null) transformBuffer = new byte[48];
	this.digestBits = mydigest;
        this.digestValid = false;
    }

}
