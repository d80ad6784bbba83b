package com.bradevik.lite.helpers;

import java.util.Locale;

/** Names as the screens show them: each word capitalised. */
public class CityNameFormatter {
    public static String format(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().toLowerCase(Locale.ENGLISH).split("\\s+")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }
}
