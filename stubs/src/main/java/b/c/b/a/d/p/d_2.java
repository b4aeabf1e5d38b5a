// Replacement for an outside helper: sets the window's status bar colour.
package b.c.b.a.d.p;

import android.app.Activity;

public class d_2 {
    public static void W(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
    }
}
