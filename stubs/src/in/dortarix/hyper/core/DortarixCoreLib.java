/*
 * Stand-in for in.dortarix.hyper.core.DortarixCoreLib (an outside payments/core library that no
 * registry serves). Only the member the app calls: the application context it was started with.
 */
package in.dortarix.hyper.core;

import android.content.Context;

public class DortarixCoreLib {
    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context init was given, else the running application's. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return applicationContext;
    }
}
