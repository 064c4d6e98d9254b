package com.fenlelin.crypto;

/**
 * Symmetric (secret key) encryption.
 * <p>
 * A SKEncryption object is initialized with a unique encryption key (comprised
 * of raw bytes) which is used for encrypting a block of raw bytes and decrypting
 * the resultant block with that same or an identical key.
 */

public interface SKEncryption {
  
  /**
   * Set key.
   * <p>
   * This method is presented the byte-encoded version
   * of the secret key.
   *
   * @param	key	key to be set for encryption
   */
  public void setKey(final byte key[]);
  
  /**
   * Encrypt.
   * <p>
   * This method is handed the bytes representing an
   * unencrypted block of data, and returns the bytes
   * representing the encrypted block of data.
   *
   * @param	data	Unencrypted byte array.
   * @return	Encrypted byte array.
   */
  public byte[] encrypt(final byte data[]);

  /**
   * Decrypt.
   * <p>
   * This method is handed the bytes representing an
   * encrypted block of data, and returns the bytes
   * representing the decrypted block of data.
   *
   * @param	data	Encrypted byte array.
   * @return	Decrypted byte array.
   */
  public byte[] decrypt(final byte data[]);

}
