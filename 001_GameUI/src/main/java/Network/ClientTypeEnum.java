/*
 * Kinds of Networker: TCP client, TCP server, or Jabber-messaging peer.
 */
package Network;

public enum ClientTypeEnum {
    CLIENT,
    SERVER,
    JABBER;
}
