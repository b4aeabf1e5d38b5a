// Replacement for the billing client library's purchase: its JSON text and signature as the store sent them.
package b.b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    public final String data, signature;

    public e(String data, String signature) {
        this.data = data;
        this.signature = signature;
    }

    JSONObject json() {
        try {
            return new JSONObject(data);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
