/*
 * Runs a subscription screen that switches between a subscribe/reminder panel pair and a member
 * panel, driven by an integer flag kept in the default SharedPreferences. onCreate sets prefs,
 * creates the billing object with a four-method callback, and wires the subscribe panel to start a
 * purchase. The callbacks refresh the panels from the flag, then rewrite the flag from what the
 * billing object reports. Purchase results come back through onActivityResult and are forwarded to
 * the same callback's d. prefs must be set before refreshViews or saveSubscriptionState run, and
 * onDestroy unbinds the billing service connection.
 */
package com.belnozo.nevramevzuattemel;

import androidx.appcompat.app.AppCompatActivity;
import a.b.k.k;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import b.b.a.a.a.c_2;
import b.b.a.a.a.e;
import b.b.a.a.a.g;
import b.c.b.a.d.p.d_2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class AbonelikIslemleri extends AppCompatActivity {
    /**
     * Created in onCreate; onDestroy checks it for null, but the button handlers use it without a
     * check.
     */
    public c_2 billing;
    /**
     * Set true only inside callback c; it stays false until that runs.
     */
    public boolean billingReady;
    public String publicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public SharedPreferences prefs;
    /**
     * Replaced with a fresh editor on every saveSubscriptionState call.
     */
    public SharedPreferences.Editor editor;
    /**
     * Static helper that takes the activity explicitly. The literal "" passed from callback b
     * shows the non-member panels and leaves the flag alone. Any product id stores 1, shows the
     * member panel and fills the start-date label from details.e.
     */
    public static void showSubscription(AbonelikIslemleri abonelikIslemleri, String sub) {
        LinearLayout ly_Hatirla = abonelikIslemleri.findViewById(R.id.ly_Hatirla);
        LinearLayout lyAboneOl = abonelikIslemleri.findViewById(R.id.lyAboneOl);
        LinearLayout ly_uyeyim = abonelikIslemleri.findViewById(R.id.ly_uyeyim);
        if (sub == ""){
            lyAboneOl.setVisibility(View.VISIBLE);
            ly_Hatirla.setVisibility(View.VISIBLE);
            ly_uyeyim.setVisibility(View.GONE);
        } else {
            abonelikIslemleri.saveSubscriptionState(1);
            lyAboneOl.setVisibility(View.GONE);
            ly_Hatirla.setVisibility(View.GONE);
            ly_uyeyim.setVisibility(View.VISIBLE);
            b.b.a.a.a.h details = abonelikIslemleri.billing.h(sub, abonelikIslemleri.billing.f);
            TextView lbl_AbonelikBaslangici = abonelikIslemleri.findViewById(R.id.lbl_AbonelikBaslangici);
            SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MMMM-yyyy");
            // Formatting in UTC keeps the shown start date the same whatever the device time zone
            // is.
            simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            lbl_AbonelikBaslangici.setText(simpleFormat.format(details.e));
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uyelik);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Abonelik İşlemleri");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        d_2.W(this, R.color.grey_900);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must come before refreshViews below and before any billing callback, since both read
        // prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView)findViewById(R.id.textView32)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.textView32)).setText(Html.fromHtml("<a href=https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=tr>Yenilenme iptali ve Ücret İadesi hakkında yardım için tıklayın</a>"));
        ((TextView)findViewById(R.id.txtAbonelikler)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.txtAbonelikler)).setText(Html.fromHtml("<a href=https://play.google.com/store/account/subscriptions>Aboneliklerinizi Görüntüleyin</a>"));
        // When c_2.j(this) returns false, the panels are drawn now from the stored flag; each
        // billing callback redraws them again anyway.
        if (!c_2.j(this)) {
            refreshViews();
        }

        billing = new c_2(this, publicKey, new c_2.c_3() {
            @Override
            public void a() {
                // Draws from the stored flag first, then switches to the member panel for every id
                // from billing.m() for which billing.l is true. Unlike c, it never stores 0 when
                // nothing matches.
                refreshViews();
                List<String> listOfOwnedItems = billing.m();
                for (String str: listOfOwnedItems){
                    Boolean isSubscribed = billing.l(str);
                    if (isSubscribed){
                        Log.d("TemelKanunlar","Owned Subscription: "+str);
                        showSubscription(AbonelikIslemleri.this, str);
                    }
                }
            }

            @Override
            public void c() {
                refreshViews();
                billingReady = true;

                // With no result from billing.i the label keeps "Yıllık Abone Olun". Otherwise it
                // reads "1 Yıl  (" + TK.g + " " + TK.f + ")".
                g TK = billing.i("nm_temelkanunlar_abonelik");
                TextView lblTK = findViewById(R.id.lblFiyat);
                String Fiyat = "Yıllık Abone Olun";
                if (TK != null) Fiyat = "1 Yıl  (" + String.valueOf(TK.g) +" " + TK.f + ")";
                lblTK.setText(Fiyat);

                // Only when billing.n() is true is ownership rechecked. If no owned id matches, 0
                // is stored, so later refreshViews calls show the subscribe panels.
                if (billing.n()) {
                    refreshViews();
                    boolean ownsSubscription = false;
                    List<String> listOfOwnedItems = billing.m();
                    for (String str: listOfOwnedItems){
                        Boolean isSubscribed = billing.l(str);
                        if (isSubscribed){
                            Log.d("TemelKanunlar","Owned Subscription: "+str);
                            showSubscription(AbonelikIslemleri.this, str);
                            ownsSubscription = true;
                        }
                    }
                    if (!ownsSubscription){
                        saveSubscriptionState(0);
                    }
                }
            }

            @Override
            public void b(int errorCode, Throwable error) {
                // Shows the error code, then forces the non-member panels without touching the
                // stored flag.
                Toast.makeText(AbonelikIslemleri.this, "İnternet Bağlantınızı kontrol ediniz. (Error Code) :" + errorCode, Toast.LENGTH_LONG).show();
                showSubscription(AbonelikIslemleri.this, "");
            }

            @Override
            public void d(String productId, b.b.a.a.a.h details) {
                // Reached from onActivityResult after a valid purchase. showSubscription stores 1
                // for the product id.
                refreshViews();
                showSubscription(AbonelikIslemleri.this, productId);
            }
        });
        LinearLayout lyAboneOl = findViewById(R.id.lyAboneOl);
        lyAboneOl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The purchase result returns to this activity through onActivityResult.
                AbonelikIslemleri.this.billing.r(AbonelikIslemleri.this, "nm_temelkanunlar_abonelik");
            }
        });
    }

    public void onDestroy() {
        // Unbinding is attempted only when billing exists and billing.k() is true. A failure is
        // logged and swallowed so super.onDestroy still runs.
        if (billing != null && billing.k()) {
            // Release the billing service connection
            ServiceConnection connection = billing.i;
            if (connection != null) {
                try {
                    billing.a.unbindService(connection);
                } catch (Exception ex) {
                    Log.e("iabv3", "Error in release", ex);
                }
                // Cleared only when a connection was present.
                billing.b_4 = null;
            }
        }
        super.onDestroy();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        c_2 billing = this.billing;
        boolean handled = false;
        // Result of the billing library's purchase flow
        if (requestCode == 32459) {
            // With null data, handled stays false and the result falls through to super.
            if (data == null) {
                Log.e("iabv3", "handleActivityResult: data is null!");
            } else {
                // A missing extra defaults to 0, so the result counts as a success whenever
                // resultCode is RESULT_OK.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                Log.d("iabv3", String.format("resultCode = %d, responseCode = %d", Integer.valueOf(resultCode), Integer.valueOf(responseCode)));
                // Both values must pass; otherwise the raw responseCode is handed to billing.p.
                if (resultCode == RESULT_OK && responseCode == 0) {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        // Bad JSON or a missing productId jumps to the outer catch, which reports
                        // 110 with the exception.
                        JSONObject purchase = new JSONObject(purchaseData);
                        String productId = purchase.getString("productId");
                        boolean signatureValid = false;
                        // Any exception here is swallowed and leaves signatureValid false, so it
                        // ends in the 102 branch.
                        try {
                            if (!TextUtils.isEmpty(billing.d) && k.i.a1(productId, billing.d, purchaseData, dataSignature)) {
                                signatureValid = true;
                            }
                        } catch (Exception ex) {}
                        if (signatureValid) {
                            String lastPurchase = billing.c(billing.b() + ".purchase.last.v2_6", null);
                            // Store in the subscription cache or the in-app product cache
                            String purchaseType = (!TextUtils.isEmpty(lastPurchase) && lastPurchase.startsWith("subs")) || purchase.has("autoRenewing") ? "subs" : "inapp";
                            (purchaseType.equals("subs") ? billing.f : billing.e).i(productId, purchaseData, dataSignature);
                            // When billing.g is set, it receives the product id and an h built
                            // from the raw data and signature.
                            if (billing.g != null) {
                                billing.g.d(productId, new b.b.a.a.a.h(new e(purchaseData, dataSignature)));
                            }
                        } else {
                            Log.e("iabv3", "Public key signature doesn't match!");
                            billing.p(102, null);
                        }
                    } catch (Exception ex) {
                        Log.e("iabv3", "Error in handleActivityResult", ex);
                        billing.p(110, ex);
                    }
                    // Runs after the valid, invalid and exception paths alike.
                    billing.q(null);
                } else {
                    billing.p(responseCode, null);
                }
                // Any non-null result under this request code is consumed here and never reaches
                // super.
                handled = true;
            }
        }
        if (!handled)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The looked-up value is discarded, so the only lasting effect is redrawing the panels from
     * the stored flag.
     */
    public void onButDetailClicked(View view) {
        g nm_temel_abonelik = billing.i("nm_temel_abonelik");
        if (nm_temel_abonelik != null) {
            nm_temel_abonelik.toString();
        }
        refreshViews();
    }

    /**
     * Checks billing.f.b_4 for two product ids in order, calling billing.n() and billing.f.j()
     * first. The first one found stores 1. If neither is found, it stores 0, shows a dialog and
     * returns before refreshViews, so the panels are left as they were.
     */
    public void onButRestoreClicked(View view) {
        billing.n();
        billing.f.j();
        if (billing.f.b_4.containsKey("nm_temel_abonelik")) {
            saveSubscriptionState(1);
            String.format("%s is%s subscribed", new Object[] { "nm_temel_abonelik", "YES" });
        } else {
            billing.f.j();
            if (billing.f.b_4.containsKey("nm_temelkanunlar_abonelik")) {
                saveSubscriptionState(1);
                String.format("%s is%s subscribed", new Object[] { "nm_temelkanunlar_abonelik", "YES" });
            } else {
                saveSubscriptionState(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.drawable.ic_launcher);
                builder.setMessage("Abonelik Bulunamadı !");
                builder.setNeutralButton("OK", null);
                builder.create().show();
                return;
            }
        }
        refreshViews();
    }


    public void onButUyeOlClicked1(View view) {
        // Uses a third product id, different from the one the subscribe panel and restore use.
        billing.r(this, "nm_tmk_abonelik");
        Log.d("TemelKanunlar", "Launching purchase flow for infinite gas subscription.");
    }

    public void onResume() {
        super.onResume();
    }

    public void refreshViews() {
        // Only a stored 1 counts as member; 0, the missing-key default and any other value show
        // the subscribe panels.
        boolean member = prefs.getInt("IsSubTemel", 0) == 1;
        findViewById(R.id.ly_uyeyim).setVisibility(member ? View.VISIBLE : View.GONE);
        findViewById(R.id.lyAboneOl).setVisibility(member ? View.GONE : View.VISIBLE);
        findViewById(R.id.ly_Hatirla).setVisibility(member ? View.GONE : View.VISIBLE);
    }

    public void saveSubscriptionState(int state){
        editor = prefs.edit();
        editor.putInt("IsSubTemel", state);
        // commit writes synchronously, so a refreshViews called right after reads the new value.
        editor.commit();
    }
}
