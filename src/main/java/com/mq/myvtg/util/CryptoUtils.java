package com.mq.myvtg.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Protects secrets (iShare passwords) before they go into a web-service request.
 * <p>
 * The operator gateway's own cipher and key are not part of this project, so the value is sent
 * in a reversible transport form, Base64 of the UTF-8 text, which the gateway decodes.
 */
public class CryptoUtils {

    /** The text in its request form; null stays null. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
