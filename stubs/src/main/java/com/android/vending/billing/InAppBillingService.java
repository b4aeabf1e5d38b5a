// Stand-in for the store's billing service (a host, not rebuilt). It owns nothing: no purchase is ever
// made here. Whoever runs the app may put listings on it; only tests add owned purchases.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Binder;
import b.b.a.a.a.e;
import b.b.a.a.a.g;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService extends Binder {
    public final Map<String, g> listings = new HashMap<>();
    public final Map<String, List<e>> owned = new HashMap<>();

    public Intent buyIntent(String productId, String type) {
        return new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", productId).putExtra("type", type);
    }
}
