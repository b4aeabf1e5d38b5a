// Replacement for the billing client library's product listing: price and currency code.
package b.b.a.a.a;

public class g {
    public final double g;
    public final String f;

    public g(double price, String currency) {
        g = price;
        f = currency;
    }
}
