// Stand-in for MoEngage's Logger (com.moengage.core, not served by any registry): writes to the log.
package com.moengage.core;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("MoEngage", message);
    }
}
