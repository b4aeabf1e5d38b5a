// The start: plays the host's part under Robolectric (registers the store's stand-in, starts the screen) and prints the screen.
package com.belnozo.nevramevzuattemel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;
import b.b.a.a.a.c_2;
import b.b.a.a.a.g;
import com.android.vending.billing.InAppBillingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    /**
     * Registers store as the binder returned for c_2.bindIntent(), so the bindService call in
     * c_2's constructor connects to this object; this must happen before setup creates the screen.
     * Robolectric posts onServiceConnected to the main looper, so idle() runs it, and with it
     * c_2.n and the handler's a() and c(), before the controller is returned.
     */
    public static ActivityController<AbonelikIslemleri> start(InAppBillingService store) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                c_2.bindIntent(), new ComponentName("com.android.vending", "InAppBillingService"), store);
        ActivityController<AbonelikIslemleri> screen = Robolectric.buildActivity(AbonelikIslemleri.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    static String text(AbonelikIslemleri screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asserts nothing: it only prints the title, price label, visible panel and link texts for a
     * screen with a 49.99 TRY listing. isShown also requires every parent to be visible, unlike
     * the getVisibility checks in the other tests.
     */
    @Test
    public void run() {
        InAppBillingService store = new InAppBillingService();
        store.listings.put("nm_temelkanunlar_abonelik", new g(49.99, "TRY"));
        AbonelikIslemleri screen = start(store).get();
        System.out.println("title: " + screen.getSupportActionBar().getTitle());
        System.out.println("lblFiyat: " + text(screen, R.id.lblFiyat));
        System.out.println("panel: " + (screen.findViewById(R.id.ly_uyeyim).isShown() ? "ly_uyeyim" : "lyAboneOl, ly_Hatirla"));
        System.out.println("links: " + text(screen, R.id.textView32) + " | " + text(screen, R.id.txtAbonelikler));
    }
}
