// Stand-in for the string helper of the Jabber library the game was written against
// (renamed com.fenlelin.util; no registry serves it).
package com.fenlelin.util;

import java.util.HexFormat;

public class Strings {

    /** Two lower-case hex digits per byte. */
    public static String toHex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }
}
