/*
 * Replaces each {{key}} in a string with the value from SDKController's user attributes, or with
 * the session attributes' value when the user attributes lack that key. Keys found in neither
 * become empty. A null input returns null.
 */
package com.ixtelin.androidsdk.core.ce;

import com.ixtelin.androidsdk.core.SDKController;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills {{name}} macros in message texts with the user's attribute of that name, else the
 * session's; an unknown macro becomes empty.
 */
public class MacroProcessor {

    /**
     * Allows spaces inside the braces, and keys made of letters, digits, underscore and dot; other
     * braces stay as written.
     */
    private static final Pattern MACRO = Pattern.compile("\\{\\{\\s*([A-Za-z0-9_.]+)\\s*\\}\\}");

    public String replaceAllMacros(String macroRecognizedString) {
        if (macroRecognizedString == null) {
            return null;
        }
        SDKController controller = SDKController.getInstance();
        JSONObject user = controller.getUserAttributes();
        JSONObject session = controller.getSessionAttributes();
        Matcher matcher = MACRO.matcher(macroRecognizedString);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // Example: "Hi {{ city }}" with user attributes {"city":"Pune"} gives "Hi Pune". With
            // no user value and no session value it gives "Hi ".
            String value = user != null && user.has(key) ? user.optString(key)
                    : session != null ? session.optString(key, "") : "";
            // quoteReplacement keeps any $ or \ in a value literal instead of letting them be read
            // as group references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
