/*
 * The screen class and its extras come from system properties, the looper is drained for a while
 * so later posted work runs, and the decor view tree is printed as an indented list. Only text
 * views and leaf views print a line; groups add depth only when they have an id.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the replacement server, then one Activity built through
 * its lifecycle, then prints what the screen shows.
 *   mvn -q test -Dtest=Launch [-Dscreen=com.bradevik.lite.MainActivity] [-Dextras=key=value,key2=value2]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    static {
        // Runs when the class initialises, before launch() loads the screen class.
        StubServer.start();
    }

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "com.bradevik.lite.MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        // An empty property gives one empty pair, which is skipped, as are pairs with no '=' or a
        // leading '='; the value keeps any later '=', so "a=b=c" puts key a with value "b=c",
        // always as a String.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // Unchecked: a screen class that is no Activity fails in buildActivity.
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), intent).setup().get();
        // Fifty rounds of idling plus a 20 ms sleep give work that finishes on other threads about
        // a second to post back to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The title is printed in quotes only when it is non-null.
        System.out.println("== " + screen + (activity.getTitle() == null ? "" : " \"" + activity.getTitle() + "\""));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        String id = view.getId() == View.NO_ID ? "" : "#" + safeName(view);
        // A text view with text prints that text; an empty one prints just its name and id through
        // the next branch.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + name + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children indent only under a group with an id, so unnamed wrapper layouts add no
                // depth.
                print(group.getChildAt(i), view.getId() == View.NO_ID ? indent : indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw, so its number is printed
     * instead.
     */
    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
