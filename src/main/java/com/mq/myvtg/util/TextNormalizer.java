package com.mq.myvtg.util;

import java.text.Normalizer;

/**
 * Text for search matching: accents and other combining marks removed ("Hà Nội" -> "Ha Noi",
 * "đ" -> "d").
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
