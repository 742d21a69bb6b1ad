package com.g5e.pilotbr1.billing;

public class Base64 {
    /**
     * Decodes standard Base64; bad input throws IllegalArgumentException.
     */
    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
