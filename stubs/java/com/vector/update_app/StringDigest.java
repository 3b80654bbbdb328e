package com.vector.update_app;

import com.vector.update_app.utils.Md5Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the string digest helper the app applies to passwords (not in the update library,
 * not served): the MD5 of the string's UTF-8 bytes as hex, written by Md5Utils.toHexString (32
 * uppercase characters).
 */
public class StringDigest {

    public static String digest(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Md5Utils.toHexString(digest.digest(
                    (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
