package com.belnozo.nevramevzuattemel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import b.b.a.a.a.e;
import b.b.a.a.a.g;
import com.android.vending.billing.InAppBillingService;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AbonelikIslemleriTest {
    static final String SUB = "nm_temelkanunlar_abonelik";
    /**
     * purchaseTime 1700000000000 ms is 22:13:20 UTC on 14 November 2023; h turns it into the Date
     * that the screen shows as the start date.
     */
    static final String DATA = "{\"productId\":\"" + SUB + "\",\"purchaseTime\":1700000000000,\"autoRenewing\":true}";
    /**
     * JUnit builds a new test object for each test method, so every test gets its own store, and
     * listings and owned purchases never carry over between tests.
     */
    final InAppBillingService store = new InAppBillingService();

    /**
     * Member means ly_uyeyim is visible, lyAboneOl and ly_Hatirla are gone, and IsSubTemel is 1;
     * non-member means the reverse, with IsSubTemel 0. The default of -1 makes a missing flag fail
     * both ways, so the screen must have written it.
     */
    static void assertMember(AbonelikIslemleri s, boolean member) {
        assertEquals(member, s.findViewById(R.id.ly_uyeyim).getVisibility() == View.VISIBLE);
        assertEquals(member, s.findViewById(R.id.lyAboneOl).getVisibility() == View.GONE);
        assertEquals(member, s.findViewById(R.id.ly_Hatirla).getVisibility() == View.GONE);
        assertEquals(member ? 1 : 0, s.prefs.getInt("IsSubTemel", -1));
    }

    /**
     * findViewsWithText matches case-insensitive substrings of the text or content description, so
     * "Navigate up" finds the toolbar's up arrow by its description. Only the first match is
     * clicked, and no match throws IndexOutOfBoundsException.
     */
    static void tap(Activity s, String word) {
        ArrayList<View> found = new ArrayList<>();
        s.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /**
     * Builds the intent a finished purchase returns: the purchase JSON and its base64 signature,
     * under the store's extra keys.
     */
    static Intent result(String data, String signature) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void opensWithTitleStatusBarLinksAndUpArrow() {
        AbonelikIslemleri s = StartScreen.start(store).get();
        assertEquals("Abonelik İşlemleri", s.getSupportActionBar().getTitle());
        assertEquals(s.getColor(R.color.grey_900), s.getWindow().getStatusBarColor());
        assertTrue(StartScreen.text(s, R.id.textView32).startsWith("Yenilenme"));
        assertEquals("Aboneliklerinizi Görüntüleyin", StartScreen.text(s, R.id.txtAbonelikler));
        // The up arrow must finish the screen.
        tap(s, "Navigate up");
        assertTrue(s.isFinishing());
    }

    @Test
    public void connectingShowsPriceAndSubscribePanels() {
        // With no listing the label keeps its plain text. After the listing is put, a second
        // screen started on the same store shows the price and currency, with two spaces before
        // the bracket.
        assertEquals("Yıllık Abone Olun", StartScreen.text(StartScreen.start(store).get(), R.id.lblFiyat));
        store.listings.put(SUB, new g(49.99, "TRY"));
        AbonelikIslemleri s = StartScreen.start(store).get();
        assertEquals("1 Yıl  (49.99 TRY)", StartScreen.text(s, R.id.lblFiyat));
        assertMember(s, false);
    }

    @Test
    public void ownedSubscriptionShowsMemberPanelWithStartDate() {
        // The owned purchase carries an empty signature. When the service connects, c_2.n copies
        // owned purchases into the subscription cache as they are, so this alone should make the
        // user a member.
        store.owned.put("subs", List.of(new e(DATA, "")));
        AbonelikIslemleri s = StartScreen.start(store).get();
        assertMember(s, true);
        // \D+ accepts any month name, so only the day and the year are fixed.
        assertTrue(StartScreen.text(s, R.id.lbl_AbonelikBaslangici).matches("14-\\D+-2023"));
    }

    @Test
    public void tappingSubscribeStartsThePurchaseForResult() {
        AbonelikIslemleri s = StartScreen.start(store).get();
        // getNextStartedActivityForResult removes the intent it returns, so the later check sees
        // only the purchase started by the Üye Ol button.
        s.findViewById(R.id.lyAboneOl).performClick();
        assertEquals(32459, shadowOf(s).getNextStartedActivityForResult().requestCode);
        tap(s, "Üye Ol");
        // The Üye Ol button is expected to buy nm_tmk_abonelik, not SUB.
        assertEquals("nm_tmk_abonelik", shadowOf(s).getNextStartedActivityForResult().intent.getStringExtra("productId"));
    }

    @Test
    public void purchaseResultIsCheckedAgainstTheKey() throws Exception {
        AbonelikIslemleri s = StartScreen.start(store).get();
        // Toasts accumulate through this test: one for the cancel, one for the unparseable JSON,
        // one for the unknown key and one for the altered data. That is why the count is 4
        // afterwards and stays 4 after the valid purchase.
        s.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(Error Code) :1"));
        s.onActivityResult(32459, Activity.RESULT_OK, result("{", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":110"));
        // A fresh RSA key pair signs the UTF-8 bytes of DATA with SHA1withRSA, the same scheme
        // k.a1 verifies.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // The signature is right, but billing.d does not yet hold the matching public key, so the
        // check is expected to end with code 102.
        s.onActivityResult(32459, Activity.RESULT_OK, result(DATA, signature));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":102"));
        // getEncoded on an RSA public key gives the X.509 form, which k.a1 decodes from base64.
        s.billing.d = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        // Replacing 1700 with 1800 changes the signed bytes, so the old signature no longer
        // matches and a fourth toast appears.
        s.onActivityResult(32459, Activity.RESULT_OK, result(DATA.replace("1700", "1800"), signature));
        assertEquals(4, ShadowToast.shownToastCount());
        // Only a matching key, data and signature together give no toast, the member panels, and
        // SUB in the subscription cache that billing.l reads.
        s.onActivityResult(32459, Activity.RESULT_OK, result(DATA, signature));
        assertEquals(4, ShadowToast.shownToastCount());
        assertMember(s, true);
        assertTrue(s.billing.l(SUB));
    }

    @Test
    public void restoreFindsOwnedSubscriptionOrSaysNone() {
        AbonelikIslemleri s = StartScreen.start(store).get();
        // With nothing owned, restoring shows the not-found dialog and saves IsSubTemel as 0.
        tap(s, "Geri Yükle");
        assertEquals("Abonelik Bulunamadı !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, s.prefs.getInt("IsSubTemel", -1));
        // The screen's client holds this same store object, so owned purchases added now reach the
        // next restore without restarting the screen.
        store.owned.put("subs", List.of(new e(DATA, "")));
        tap(s, "Geri Yükle");
        assertMember(s, true);
        // Opening the details must leave the member state as it was.
        tap(s, "Detay");
        assertMember(s, true);
    }

    @Test
    public void leavingUnbindsTheStore() {
        ActivityController<AbonelikIslemleri> screen = StartScreen.start(store);
        screen.destroy();
        // Destroying must unbind the exact ServiceConnection c_2 bound with, and k() must then
        // report that no service is held.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(screen.get().billing.i));
        assertFalse(screen.get().billing.k());
    }
}
