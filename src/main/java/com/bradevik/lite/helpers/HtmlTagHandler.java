/*
 * Turns list tags into text: each li becomes a line starting with a bullet, and a closing ul ends
 * the list with a newline.
 */
package com.bradevik.lite.helpers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Tags Html.fromHtml leaves out: list items become bullet lines. */
public class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // A newline is added only before items that do not already start a line, so
                // "<ul><li>A</li><li>B</li></ul>" gives "• A\n• B\n".
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append('\n');
                }
                output.append("• ");
            }
        } else if (tag.equalsIgnoreCase("ul") && !opening) {
            output.append('\n');
        }
    }
}
