package com.bradevik.lite.helpers;

import java.util.Locale;

/** Names as the screens show them: each word capitalised ("RAVI kumar" gives "Ravi Kumar"). */
public class CityNameFormatter {

    public static String capitalize(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
        }
        return out.toString();
    }
}
