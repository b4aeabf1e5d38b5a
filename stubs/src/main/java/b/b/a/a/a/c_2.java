// Replacement for the store's billing client library (outside code): only the members the screen calls.
package b.b.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import com.android.vending.billing.InAppBillingService;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public interface c_3 {
        void a();
        void b(int errorCode, Throwable error);
        void c();
        void d(String productId, h details);
    }

    public Context a;
    public String d;
    public c_3 g;
    public b e, f;
    public InAppBillingService b_4;
    public ServiceConnection i = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast straight to the service class, which works only because this
            // service is a local Binder; a real store connection hands back a proxy that has to go
            // through the service interface's asInterface.
            b_4 = (InAppBillingService) service;
            n();
            g.a();
            g.c();
        }

        public void onServiceDisconnected(ComponentName name) {
            b_4 = null;
        }
    };

    public c_2(Context context, String publicKey, c_3 handler) {
        a = context;
        d = publicKey;
        g = handler;
        e = new b(a.getSharedPreferences(b() + ".cache.inapp", Context.MODE_PRIVATE));
        f = new b(a.getSharedPreferences(b() + ".cache.subs", Context.MODE_PRIVATE));
        a.bindService(bindIntent(), i, Context.BIND_AUTO_CREATE);
    }

    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    public String b() {
        return a.getPackageName();
    }

    public String c(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void q(String payload) {
        String key = b() + ".purchase.last.v2_6";
        SharedPreferences.Editor editor = prefs().edit();
        (payload == null ? editor.remove(key) : editor.putString(key, payload)).commit();
    }

    public h h(String productId, b cache) {
        e purchase = cache.b_4.get(productId);
        return purchase == null ? null : new h(purchase);
    }

    public g i(String productId) {
        return k() ? b_4.listings.get(productId) : null;
    }

    public static boolean j(Context context) {
        return !context.getPackageManager().queryIntentServices(bindIntent(), 0).isEmpty();
    }

    public boolean k() {
        return b_4 != null;
    }

    public boolean l(String productId) {
        return f.b_4.containsKey(productId);
    }

    public List<String> m() {
        return new ArrayList<>(f.b_4.keySet());
    }

    public boolean n() {
        if (!k()) return false;
        e.replace(b_4.owned.getOrDefault("inapp", List.of()));
        f.replace(b_4.owned.getOrDefault("subs", List.of()));
        return true;
    }

    public void p(int errorCode, Throwable error) {
        if (g != null) g.b(errorCode, error);
    }

    public boolean r(Activity activity, String productId) {
        if (!k()) {
            p(3, null); // billing unavailable
            return false;
        }
        q("subs:" + productId);
        // Here a plain Intent is started, whereas real in-app billing gets a PendingIntent from
        // the service and launches it with startIntentSenderForResult.
        activity.startActivityForResult(b_4.buyIntent(productId, "subs"), 32459);
        return true;
    }
}
