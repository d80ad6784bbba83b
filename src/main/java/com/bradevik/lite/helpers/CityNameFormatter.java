package com.bradevik.lite.helpers;

import java.util.Locale;

/** Writes the upper-case names the train services answer as titles ("NEW DELHI" is "New Delhi"). */
public class CityNameFormatter {

    public static String format(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(name.length());
        boolean startOfWord = true;
        for (char c : name.trim().toLowerCase(Locale.ENGLISH).toCharArray()) {
            out.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = !Character.isLetterOrDigit(c);
        }
        return out.toString();
    }
}
