/*
 * Title-cases a name: it lowercases the text, then uppercases the first character and each
 * character that follows a non-letter, non-digit. A null name gives an empty string.
 */
package com.bradevik.lite.helpers;

import java.util.Locale;

/** Names as they are shown: "MUMBAI CENTRAL" becomes "Mumbai Central". */
public class CityNameFormatter {

    public static String format(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(name.length());
        boolean wordStart = true;
        for (char c : name.toLowerCase(Locale.ENGLISH).toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : c);
            // Digits continue a word: "2ND AVE" gives "2nd Ave".
            wordStart = !Character.isLetterOrDigit(c);
        }
        return out.toString();
    }
}
