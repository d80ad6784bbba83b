package com.bradevik.lite.helpers;

/** Text helpers of the station pickers. */
public class Utils {

    /** A station or city name as shown: each word capitalised ("NEW DELHI" -> "New Delhi"). */
    public static String formatStationName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : name.trim().toLowerCase().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
