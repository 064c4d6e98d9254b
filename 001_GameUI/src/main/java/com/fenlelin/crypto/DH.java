package com.fenlelin.crypto;

import com.fenlelin.util.Strings;

/**
 * An implementation of the Diffie Hellman key agreement algorithm.
 *
 * Calls are serialized on an internal lock, so one instance can be
 * shared between threads and there is no benefit in cloning this object.
 */

public class DH {

  /**
   * The scratch fields below are shared by every helper, so all arithmetic must run under this
   * lock. A helper must not reuse a field its caller is still looping on.
   */
  Object lock;
  byte[] modulus;
  byte[] base;
  byte[] exp;
  byte[] output;
  byte[] key;
  byte[] tmp;
  int counter;
  int index;
  int carry;
  int round;
  int size;
  int keySize;

  private final void initialize () {
    modulus = new byte[size];
    base = new byte[size];
    exp = new byte[size];
    output = new byte[size];
    key = new byte[size * 2];
  }

  /**
   * Generate a hexadecimal encoded key.
   * <p>
   * All of the inputs to this method are hex-encoded versions of the values
   * they represent. For example, if the base is 00000000000000000000000002,
   * then the 2 is represented as "02".
   *
   * @param base The base for the key exchange.
   * @param exp The exponent for the key exchange.
   * @param modulus The prime modulus.
   * @return The hexadecimal encoded key.
   */
  public String generateKey (String base, String exp, String modulus) {
    String ret;
    synchronized (lock) {
      initialize();
      parseHex(base.getBytes(), this.base);
      parseHex(exp.getBytes(), this.exp);
      parseHex(modulus.getBytes(), this.modulus);
      generateKey();
      tmp = trim(this.output);
      ret = Strings.toHex(tmp);
      // Working arrays are dropped so the instance holds no inputs or results between calls.
      tmp = null;
      key = null;
      this.output = null;
      this.exp = null;
      this.base = null;
      this.modulus = null;
    }
    return ret;
  }

  /**
   * Generate a byte array key.
   * <p>
   * Where a byte array is provided to represent a number, it must be in
   * big-endian order.
   *
   * @param base The base for the key exchange.
   * @param exp The exponent for the key exchange.
   * @param modulus The prime modulus.
   * @return The byte array of the key.
   */
  public byte[] generateKey (byte base[], byte exp[], byte modulus[]) {
    byte[] ret;
    synchronized (lock) {
      initialize();
      int len = Math.min(size, base.length);
      // Inputs are right-aligned into size-byte buffers, so shorter big-endian arrays are
      // zero-extended.
      System.arraycopy(base, 0, this.base, size - len, len);
      len = Math.min(size, exp.length);
      System.arraycopy(exp, 0, this.exp, size - len, len);
      len = Math.min(size, modulus.length);
      System.arraycopy(modulus, 0, this.modulus, size - len, len);
      generateKey();
      ret = trim(this.output);
      tmp = null;
      key = null;
      this.output = null;
      this.exp = null;
      this.base = null;
      this.modulus = null;
    }
    return ret;
  }

  /**
   * Square-and-multiply from the lowest exponent bit up: output starts at 1 and each pass squares
   * base and halves exp. It runs exactly keySize passes, so only the low keySize bits of exp
   * count.
   */
  private final void generateKey () {
    bzero(output, size);
    output[size - 1] = 1;
    counter = keySize;
    while (counter-- > 0) {
      if ((exp[size - 1] & 1) != 0) {
        multiply(output, base);
      }
      multiply(base, base);
      shiftRight(exp);
    }
  }

  /**
   * Compares from the most significant byte and subtracts the modulus once, so the value must
   * already be below twice the modulus.
   */
  private final void reduce (byte bignum[]) {
    index = 0;
    while (index < size - 1 && bignum[index] == modulus[index]) {
      index++;
    }
    if ((bignum[index] & 255) >= (modulus[index] & 255)) {
      addScaled(bignum, modulus, -1);
    }
  }

  private final void shiftRight (byte bignum[]) {
    carry = 0;
    index = 0;
    while (index < size) {
      carry |= bignum[index] & 255;
      bignum[index++] = (byte) (carry / 2);
      carry = (carry & 1) << 8;
    }
  }

  /**
   * Both operands are copied first, so arg1 and arg2 may be the same array, as in squaring.
   */
  private final void multiply (byte arg1[], byte arg2[]) {
    byte[] a, b;
    a = new byte[this.size];
    b = new byte[this.size];
    System.arraycopy(arg1, 0, a, 0, this.size);
    System.arraycopy(arg2, 0, b, 0, this.size);
    bzero(arg1, this.size);
    round = this.keySize;
    while (round > 0) {
      if ((a[this.size - 1] & 1) != 0) {
        addScaled(arg1, b, 1);
        reduce(arg1);
      }
      shiftRight(a);
      addScaled(b, b, 1);
      reduce(b);
      round--;
    }
  }

  /**
   * Big-endian add from the last byte; a multiplier of -1 subtracts, and the arithmetic shift
   * carries the borrow.
   */
  private final void addScaled (byte bignum1[], byte bignum2[], int multiplier) {
    carry = 0;
    index = this.size - 1;
    while (index >= 0) {
      carry += (bignum1[index] & 255) + (bignum2[index] & 255) * multiplier;
      bignum1[index] = (byte) carry;
      carry >>= 8;
      index--;
    }
  }

  private final void parseHex (byte buf[], byte bignum[]) {
    bzero(bignum, this.size);
    counter = 0;
    // Parsing stops at the first byte that is zero or negative.
    while (counter < buf.length && buf[counter] > 0) {
      round = 4;
      while (round-- > 0) {
        addScaled(bignum, bignum, 1);
      }
      // Lowercases letters and leaves digits unchanged, so 'A' and 'a' both give 97 - 48 - 39 =
      // 10.
      buf[counter] |= 32;
      int tmp = buf[counter] & 255;
      bignum[this.size - 1] |= (byte) (tmp - 48 - (tmp > 96 ? 39 : 0));
      counter++;
    }
  }

  private final void bzero (byte a[], int len) {
    while (--len >= 0) {
      a[len] = 0;
    }
  }

  /**
   * A zero result comes back as an empty array.
   */
  private final static byte[] trim (byte b[]) {
    int x;
    for (x = 0; x < b.length && b[x] == 0; x++)
      ;

    byte tmp[] = new byte[b.length - x];
    System.arraycopy(b, x, tmp, 0, tmp.length);
    return tmp;
  }

  /**
   * Create a new Diffie-Hellman implementation.
   *
   * @param keysize The number of bits to use in the calculation.
   */
  public DH (int keysize) {
    this.lock = new Object();
    if (keysize < 64) {
      throw new IllegalArgumentException("keySize < 64");
    }
    this.keySize = keysize;
    // One byte beyond keySize bits leaves room for the carry of a sum before reduce, e.g. 1024
    // bits gives 129 bytes.
    this.size = this.keySize / 8 + 1;
  }

}
