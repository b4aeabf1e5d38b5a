// Replacement for the billing client library's purchase cache: product id -> purchase, kept in the app's preferences.
package b.b.a.a.a;

import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public class b {
    public final HashMap<String, e> b_4 = new HashMap<>();
    final SharedPreferences prefs;

    b(SharedPreferences prefs) {
        this.prefs = prefs;
        j();
    }

    public void i(String productId, String data, String signature) {
        b_4.put(productId, new e(data, signature));
        prefs.edit().putString(productId, new JSONArray().put(data).put(signature).toString()).commit();
    }

    public void j() {
        b_4.clear();
        try {
            for (Map.Entry<String, ?> x : prefs.getAll().entrySet()) {
                JSONArray purchase = new JSONArray((String) x.getValue());
                b_4.put(x.getKey(), new e(purchase.getString(0), purchase.getString(1)));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    void replace(List<e> purchases) {
        prefs.edit().clear().commit();
        b_4.clear();
        for (e purchase : purchases) i(purchase.json().optString("productId"), purchase.data, purchase.signature);
    }
}
