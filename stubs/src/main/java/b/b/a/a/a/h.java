// Replacement for the billing client library's purchase details: the purchase time.
package b.b.a.a.a;

import java.util.Date;

public class h {
    public final Date e;

    public h(e purchase) {
        e = new Date(purchase.json().optLong("purchaseTime"));
    }
}
