// Stand-in for the Base64 helper of the Jabber library the game was written against
// (renamed com.fenlelin.util; no registry serves it): UTF-8 text to and from Base64.
package com.fenlelin.util;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String encodeString(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeToString(String s) {
        return new String(java.util.Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
