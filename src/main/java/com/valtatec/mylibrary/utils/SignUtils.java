/*
 * Turns a string into the hex text of its MD5 digest.
 */
package com.valtatec.mylibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {
    // Lower-case hex MD5 of the UTF-8 text
    public static String sign(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and %02x pads it, so each
                // byte gives two characters and the result is 32 long.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
