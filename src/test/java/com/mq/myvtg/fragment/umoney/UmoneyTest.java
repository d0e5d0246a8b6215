/*
 * Exercises the wallet tab of the main activity under Robolectric. Each test signs in through
 * GatewayRule or stays a guest, starts the app and taps tab 3, then works the wallet home, its web
 * tiles, cash-out, agent search, data purchase, registration and the install button. Private
 * helpers read the tab's current fragment and its views, type and click, tap dialog buttons with
 * real touch events, and wait for text, lists or dialogs, adding diagnostics when a wait times
 * out. Checks cover both the screen and the gateway's stored subscriber, wallet and customer data,
 * such as balances after a payment. A shadow keeps the progress spinner from animating so the
 * looper can go idle.
 */
package com.mq.myvtg.fragment.umoney;

import static com.mq.myvtg.GatewayRule.findWebView;
import static com.mq.myvtg.GatewayRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.fragment.purchase.DataPackageDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutConfirm;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutPayment;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutSucessfully;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyMaps;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.fragment.tabumoney.register.FrgmtUmoneyRegister;
import com.telnemex.app.myunitel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The U-Money tab (tab 3 of ActivityMain) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UmoneyTest.StillSpinner.class, instrumentedPackages = "dmax.dialog")
public class UmoneyTest {
    /** SpotsDialog's spinner restarts its animation at each end, for ever: on Robolectric's clock it never lets the looper idle. */
    @Implements(className = "dmax.dialog.AnimatorPlayer", isInAndroidSdk = false)
    public static class StillSpinner {
        /**
         * Replaces the animator's play with a method that does nothing; instrumentedPackages on
         * the test class lets Robolectric apply this shadow to the library's classes.
         */
        @Implementation
        protected void play() {
        }
    }

    /**
     * JUnit creates a new test instance per method, so each test gets its own rule and gateway
     * data.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Set by openTab; every helper that reads the current fragment goes through it, so openTab
     * must run first in each test.
     */
    private Activity tab;

    @Before
    public void freshStart() {
        // The flag is static and so outlives a single test in the same JVM; clearing it before
        // each test keeps one test's value from reaching the next.
        FrgmtLoginNew.forceUpdateShown = false;
    }

    /** Signs in (unless number is null), starts the app and taps the U-Money tab. */
    private FrgmtTabUmoney openTab(String number, String password) {
        // With a null number no sign-in happens and the tab opens as a guest.
        if (number != null) {
            GatewayRule.signIn(number, password);
        }
        ActivityMain main = StartTest.start();
        main.findViewById(R.id.tab3).performClick();
        // This wait uses the main-activity form of current because the tab field is not set yet.
        GatewayRule.waitFor(() -> current(main) instanceof FrgmtTabUmoney);
        tab = main.getLocalActivityManager().getCurrentActivity();
        return (FrgmtTabUmoney) current();
    }

    private static Fragment current(ActivityMain main) {
        Activity a = main.getLocalActivityManager().getCurrentActivity();
        // Yields null while the tab's child activity does not exist yet, so polling before the tab
        // is created returns false instead of throwing.
        return a == null ? null : ((BaseFragmentActivity) a).getCurrentFragment();
    }

    private Fragment current() {
        return ((BaseFragmentActivity) tab).getCurrentFragment();
    }

    private <T extends View> T view(int id) {
        // Generic so callers assign straight to the view type they expect; a wrong type fails with
        // ClassCastException at the assignment.
        return current().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        GatewayRule.waitFor(() -> true);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Taps a view as a finger does (dialog buttons run their action on release). */
    private static void tap(View v) {
        // Both events share one down time, the up 50 ms after the down, at (1, 1) inside the view.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        GatewayRule.waitFor(() -> true);
    }

    private static void waitDialog(int id) {
        try {
            GatewayRule.waitFor(() -> dialog() != null && dialog().findViewById(id) != null);
        } catch (AssertionError e) {
            // On timeout rethrows with the showing dialog, its text and Robolectric's latest
            // dialog, so the failure shows what was up instead.
            throw new AssertionError("dialog " + dialog() + " " + dialogText() + " latest " + ShadowDialog.getLatestDialog());
        }
    }

    private static Dialog dialog() {
        // Only the latest recorded dialog counts, and only while it is showing; an older dialog
        // still on screen behind a newer dismissed one yields null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits until the list holds n rows and shows them (at least three). */
    private static void waitList(RecyclerView list, int n) {
        try {
            // Rows must be in the adapter and laid out: for n = 4 at least three children, for n =
            // 1 one, since tests read children up to index 2.
            GatewayRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() >= Math.min(n, 3));
        } catch (AssertionError e) {
            // Reports -1 rows when there is no adapter, plus the laid-out children, the list's
            // size and any dialog text.
            throw new AssertionError("rows " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount())
                    + " shown " + list.getChildCount() + " size " + list.getWidth() + "x" + list.getHeight() + " " + dialogText());
        }
    }

    private int introPages() {
        androidx.viewpager.widget.ViewPager pager = view(R.id.viewpager);
        // Zero until the intro pager gets an adapter, so waits on the page count keep polling.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void waitText(int id, String expected) {
        try {
            GatewayRule.waitFor(() -> expected.equals(text(id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but shows " + text(id) + " on " + current());
        }
    }

    private Map<String, Object> wallet(String isdn) {
        @SuppressWarnings("unchecked")
        Map<String, Object> w = (Map<String, Object>) gateway.gateway.subscriber(isdn).get("umoney");
        return w;
    }

    @Test
    public void walletHomeShowsNameBalanceAndNewsAndTheEyeHidesTheBalance() {
        openTab("2095123456", "123456");
        waitText(R.id.txt_data_umoney, "150000");
        GatewayRule.waitFor(() -> "Somchai Phommavong".equals(text(R.id.tv_username)));
        RecyclerView news = view(R.id.recycler);
        GatewayRule.waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 5);
        // Hidden for a registered wallet; the unregistered and guest tests wait for it to become
        // visible.
        assertEquals(View.GONE, view(R.id.layout_bottom).getVisibility());

        // The eye toggles: the first click hides the amount and shows the masked view, the second
        // click restores the amount.
        click(R.id.ic_no_eye);
        assertEquals(View.GONE, view(R.id.txt_data_umoney).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.hide_data_umoney).getVisibility());
        click(R.id.ic_no_eye);
        assertEquals(View.VISIBLE, view(R.id.txt_data_umoney).getVisibility());
    }

    @Test
    public void anUnregisteredSubscriberSeesTheIntroAndATileLeadsToRegistration() {
        openTab("2099887766", "pass2024");
        GatewayRule.waitFor(() -> view(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        // Tiles get click listeners only after the wallet answer arrives, so this wait keeps the
        // click below from hitting an inert view.
        GatewayRule.waitFor(() -> introPages() == 3 && view(R.id.cash_out).hasOnClickListeners());
        click(R.id.cash_out);
        GatewayRule.waitFor(() -> current() instanceof FrgmtUmoneyRegister);
    }

    @Test
    public void aGuestSeesTheIntro() {
        openTab(null, null);
        GatewayRule.waitFor(() -> view(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        GatewayRule.waitFor(() -> introPages() == 3);
        // For a guest the view with id umoney stays gone.
        assertEquals(View.GONE, view(R.id.umoney).getVisibility());
    }

    @Test
    public void theSevenWebTilesOpenTheirWalletPages() {
        // Granted before the tab opens, so a tile that checks for the camera permission finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openTab("2099876543", "abc12345");
        // tiles[i] and pages[i] pair up by index; each page name must appear in the loaded URL's
        // hash route.
        int[] tiles = {R.id.qr_scan, R.id.money_transfer_bank, R.id.transfer_money, R.id.internet,
                R.id.sokxay_lucky, R.id.lvi_insurance, R.id.top_up};
        String[] pages = {"qr-scan", "transfer-to-bank", "transfer-to-umoney", "internet-bill", "sokxay",
                "lvi-insurance", "top-up"};
        // The balance showing means the wallet answer arrived before any tile is clicked.
        waitText(R.id.txt_data_umoney, "2500000");
        GatewayRule.waitFor(() -> view(R.id.top_up).hasOnClickListeners());
        Fragment home = current();
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            GatewayRule.waitFor(() -> current() instanceof WebViewFragment);
            WebView web = findWebView(current().getView());
            String url = shadowOf(web).getLastLoadedUrl();
            // Checks role, language, the URL-encoded sender name with %20 for its space, and the
            // phone number as query parameters after the hash route.
            assertTrue(url, url.contains("/#/" + pages[i] + "/start?roleId=2&lang=en&sender=Keo%20Sisavath"));
            assertTrue(url, url.contains("&phoneNumber=2099876543"));
            // the page's header: the tile's title and a back arrow that goes back
            assertFalse(((TextView) current().getView().findViewById(R.id.txt_title)).getText().toString().isEmpty());
            current().getView().findViewById(R.id.btn_back).performClick();
            // Back must return to the very same home fragment instance, not a new one.
            GatewayRule.waitFor(() -> current() == home);
        }
    }

    @Test
    public void cashOutAtAnAgentTakesAmountAndFeeAfterPinAndOtp() {
        openTab("2095123456", "123456");
        waitText(R.id.txt_data_umoney, "150000");
        GatewayRule.waitFor(() -> view(R.id.cash_out).hasOnClickListeners());
        click(R.id.cash_out);
        GatewayRule.waitFor(() -> current() instanceof FrgmtCashOutPayment);
        type(R.id.edt_pos, "POS1001");
        type(R.id.edt_amount, "50000");
        type(R.id.edt_content, "rent");
        // The amount field reformats as text is set, inserting a comma every three digits.
        assertEquals("50,000", text(R.id.edt_amount));
        click(R.id.btn_pay);
        GatewayRule.waitFor(() -> current() instanceof FrgmtCashOutConfirm);
        waitText(R.id.txt_receiver, "Keo Sisavath Shop");
        assertEquals("1000 K", text(R.id.txt_fee));

        type(R.id.edt_pin, "24681"); // too short: the screen refuses it
        assertFalse(view(R.id.btn_confirm).isEnabled());
        click(R.id.btn_confirm);
        // No OTP was issued, which shows the five-digit PIN never led to a gateway call.
        assertNull(gateway.gateway.lastOtp("2095123456"));

        type(R.id.edt_pin, "246810");
        click(R.id.btn_confirm);
        GatewayRule.waitFor(() -> dialog() != null && dialog().findViewById(R.id.input_otp_code) != null);
        String otp = gateway.gateway.lastOtp("2095123456");
        ((EditText) dialog().findViewById(R.id.input_otp_code)).setText(otp.equals("000000") ? "111111" : "000000");
        dialog().findViewById(R.id.btn_ok).performClick();
        GatewayRule.waitFor(() -> dialogText().contains("Wrong OTP"));
        // The wrong OTP leaves the balance at its starting 150000.
        assertEquals(150000, ((Number) wallet("2095123456").get("balance")).intValue());
        tap(dialog().findViewById(R.id.btn_positive));

        // Confirming again brings a new OTP dialog, which is filled with lastOtp read after that
        // dialog shows.
        click(R.id.btn_confirm);
        GatewayRule.waitFor(() -> dialog() != null && dialog().findViewById(R.id.input_otp_code) != null);
        ((EditText) dialog().findViewById(R.id.input_otp_code)).setText(gateway.gateway.lastOtp("2095123456"));
        dialog().findViewById(R.id.btn_ok).performClick();
        GatewayRule.waitFor(() -> current() instanceof FrgmtCashOutSucessfully);
        // The payer goes from 150000 less the 50000 amount and the 1000 fee to 99000; the agent's
        // wallet, shown as 2500000 in the web-tile test, rises by 50000 to 2550000.
        assertEquals(99000, ((Number) wallet("2095123456").get("balance")).intValue());
        assertEquals(2550000, ((Number) wallet("2099876543").get("balance")).intValue());
        assertEquals("50,000 K", text(R.id.txt_amt));

        click(R.id.btn_back_home);
        GatewayRule.waitFor(() -> current() instanceof FrgmtTabUmoney);
        // Back on the home, the balance is reloaded and shows 99000.
        waitText(R.id.txt_data_umoney, "99000");
    }

    @Test
    public void findAnAgentListsTheNearestFirstAndARowOpensTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openTab("2095123456", "123456");
        LocationManager locations = (LocationManager) tab.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled on the shadow LocationManager, and the assertion below
        // checks that the screen registered exactly one request for it before a fix is simulated.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(R.id.pos);
        GatewayRule.waitFor(() -> current() instanceof FrgmtUmoneyFindPos);
        // A complete fix: coordinates, 20 m accuracy, current wall time and elapsed-realtime
        // clock.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(17.9635);
        here.setLongitude(102.6135);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        shadowOf(locations).simulateLocation(here);
        RecyclerView list = view(R.id.recycler);
        // Four agents come back; the first two rows are checked by name, with the nearest to the
        // fix first.
        waitList(list, 4);
        View first = list.getChildAt(0);
        assertEquals("Talat Sao Mobile", ((TextView) first.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals("2092223344", ((TextView) first.findViewById(R.id.lbl_phone_no)).getText().toString());
        // Distance is shown in whole metres.
        assertTrue(((TextView) first.findViewById(R.id.lbl_distance)).getText().toString().matches("Distance: \\d+ m"));
        TextView second = list.getChildAt(1).findViewById(R.id.lbl_title);
        assertEquals("Keo Sisavath Shop", second.getText().toString());
        first.performClick();
        GatewayRule.waitFor(() -> current() instanceof FrgmtUmoneyMaps);
    }

    @Test
    public void buyDataFromTheMainBalanceAndFromTheWalletWithAnOtp() {
        openTab("2095123456", "123456");
        GatewayRule.waitFor(() -> view(R.id.buy_data).hasOnClickListeners());
        click(R.id.buy_data);
        GatewayRule.waitFor(() -> current() instanceof DataPackageFragment);
        RecyclerView list = view(R.id.recycleview_doi_goi);
        waitList(list, 3);
        assertEquals("Data 1 day", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ten_goi)).getText().toString());
        assertFalse(list.getChildAt(2).findViewById(R.id.btn_doi_goi).isEnabled()); // Data 30 days: subscribed
        // Kept so that back from the detail can be checked to return to this same instance.
        Fragment packages = current();

        list.getChildAt(0).performClick(); // Data 1 day: its detail, from the main balance
        GatewayRule.waitFor(() -> current() instanceof DataPackageDetailFragment);
        // The price uses a dot as thousand separator, so 5.000 means five thousand.
        GatewayRule.waitFor(() -> current().getView().findViewById(R.id.value_price) != null
                && ((TextView) current().getView().findViewById(R.id.value_price)).getText().toString().equals("5.000"));
        assertEquals("1.024 MB", ((TextView) current().getView().findViewById(R.id.value_data)).getText().toString()); // the dot thousand separator, the data unit
        current().getView().findViewById(R.id.btn_doi_goi).performClick();
        // The buy button offers a choice of paying account; this path pays from the main balance
        // and then confirms.
        GatewayRule.waitFor(() -> dialog() != null && dialog().findViewById(R.id.register_via_original_account) != null);
        dialog().findViewById(R.id.register_via_original_account).performClick();
        GatewayRule.waitFor(() -> dialogText().contains("1 GB for 1 day") && dialog().findViewById(R.id.btn_positive) != null);
        tap(dialog().findViewById(R.id.btn_positive));
        GatewayRule.waitFor(() -> dialogText().contains("You have registered Data 1 day"));
        // The main balance ends at 40000 after paying for the one-day package.
        assertEquals(40000, ((Number) gateway.gateway.subscriber("2095123456").get("mainAcc")).intValue());

        // Back from the detail returns to the packages fragment, whose list is still held in list,
        // so its row 1 is reused below.
        tab.onBackPressed();
        GatewayRule.waitFor(() -> current() == packages);
        View buyWeek = list.getChildAt(1).findViewById(R.id.btn_doi_goi); // Data 7 days, by U-Money
        buyWeek.performClick();
        GatewayRule.waitFor(() -> dialog() != null && dialog().findViewById(R.id.register_via_umoney) != null);
        dialog().findViewById(R.id.register_via_umoney).performClick();
        // Paying from the wallet asks for an OTP in an OtpDialog, whose confirm button is
        // btn_positive, not btn_ok.
        GatewayRule.waitFor(() -> dialog() instanceof OtpDialog);
        ((EditText) dialog().findViewById(R.id.input_otp_code)).setText(gateway.gateway.lastOtp("2095123456"));
        dialog().findViewById(R.id.btn_positive).performClick();
        GatewayRule.waitFor(() -> dialogText().contains("You have registered Data 7 days"));
        // The wallet ends at 130000 while the main balance stays at 40000, so the seven-day
        // package was charged to the wallet only; both package codes are then in the subscriber's
        // list.
        assertEquals(130000, ((Number) wallet("2095123456").get("balance")).intValue());
        assertEquals(40000, ((Number) gateway.gateway.subscriber("2095123456").get("mainAcc")).intValue());
        assertTrue(((List<?>) gateway.gateway.subscriber("2095123456").get("packages")).containsAll(List.of("DATA_D1", "DATA_W7")));
        // The row's buy button, looked up before the purchase, is now disabled, like the button of
        // the package already subscribed.
        assertFalse(buyWeek.isEnabled());
    }

    @Test
    public void buyingDataWithTooLittleBalanceIsRefusedWithTheGatewaysMessage() {
        openTab("2099887766", "pass2024");
        GatewayRule.waitFor(() -> view(R.id.buy_data).hasOnClickListeners()); // the tiles wake with the wallet answer
        click(R.id.buy_data);
        GatewayRule.waitFor(() -> current() instanceof DataPackageFragment);
        RecyclerView list = view(R.id.recycleview_doi_goi);
        waitList(list, 3);
        list.getChildAt(0).findViewById(R.id.btn_doi_goi).performClick(); // no wallet: straight to confirm
        waitDialog(R.id.btn_positive);
        tap(dialog().findViewById(R.id.btn_positive));
        GatewayRule.waitFor(() -> dialogText().contains("Your main balance is not enough to buy Data 1 day"));
        // The main balance stays at 3000, below the 5.000 price of the one-day package.
        assertEquals(3000, ((Number) gateway.gateway.subscriber("2099887766").get("mainAcc")).intValue());
    }

    @Test
    public void registerAWalletAfterFillingBirthDateAndId() {
        openTab("2099887766", "pass2024");
        GatewayRule.waitFor(() -> view(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        click(R.id.btn_register);
        GatewayRule.waitFor(() -> current() instanceof FrgmtUmoneyRegister);
        // Name and address arrive prefilled from the gateway's data for this subscriber.
        waitText(R.id.edt_full_name, "Noy Vongsa");
        assertEquals("Ban Nongbone, Xaysetha, Vientiane", text(R.id.value_address));

        click(R.id.btn_register); // nothing typed yet: the screen's own check refuses it
        // Read right after the click with no further wait, so the screen's own validation must
        // already have shown its dialog.
        assertTrue(dialogText().contains(tab.getString(R.string.plz_fill_all_info)));
        tap(dialog().findViewById(R.id.btn_positive));

        click(R.id.edt_date_of_birth);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so 2 is March: the field shows day 05 and month 03 in
        // day/month/year order, and the gateway later stores the same digits without slashes.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GatewayRule.waitFor(() -> true);
        assertEquals("05/03/1990", text(R.id.edt_date_of_birth));
        click(R.id.edt_type_identity);
        ListView types = dialog().findViewById(R.id.listview);
        // measure and layout give the dialog's list child views to click; row 1 is the passport
        // type.
        types.measure(0, 0);
        types.layout(0, 0, 480, 800);
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals(tab.getString(R.string.passport), text(R.id.edt_type_identity));
        assertTrue(((RadioButton) view(R.id.cb_female)).isChecked()); // the gender the gateway knows
        click(R.id.cb_male);
        assertTrue(((RadioButton) view(R.id.cb_male)).isChecked());
        assertFalse(((RadioButton) view(R.id.cb_female)).isChecked());

        click(R.id.btn_register); // the ID number is still empty
        assertTrue(dialogText().contains(tab.getString(R.string.plz_fill_all_info)));
        tap(dialog().findViewById(R.id.btn_positive));
        // Both refusals left the subscriber without a wallet.
        assertNull(wallet("2099887766"));

        type(R.id.edt_identity_card, "P1234567");
        click(R.id.btn_register);
        GatewayRule.waitFor(() -> dialogText().contains(tab.getString(R.string.confirm_register)));
        tap(dialog().findViewById(R.id.btn_positive));
        GatewayRule.waitFor(() -> dialogText().contains("Your U-Money wallet is registered"));
        assertEquals("Noy Vongsa", wallet("2099887766").get("accountName"));
        tap(dialog().findViewById(R.id.btn_positive));
        GatewayRule.waitFor(() -> current() instanceof FrgmtTabUmoney);
        // A new wallet starts at a balance of 0.
        waitText(R.id.txt_data_umoney, "0");
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) ((Map<?, ?>) gateway.gateway.state().get("umoneyCustInfo")).get("2099887766");
        assertEquals("05031990", info.get("birthDate"));
        assertEquals("P1234567", info.get("idNo"));
        assertEquals("1", info.get("gender")); // male, as picked
    }

    @Test
    public void installOpensTheAppElseItsStorePage() throws Exception {
        openTab("2095123456", "123456");
        // The customer app's package name from resources, used both for the store link and for the
        // installed app registered below.
        String customerApp = tab.getString(R.string.package_name_umoney_cus);
        click(R.id.btn_install);
        // With no such app installed the button opens a store page through ACTION_VIEW whose link
        // carries details?id= and the package.
        Intent store = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("details?id=" + customerApp));

        ComponentName app = new ComponentName(customerApp, customerApp + ".MainActivity");
        // Registers an activity with a MAIN/LAUNCHER filter under that package in the shadow
        // PackageManager, so a launch intent for the package now resolves.
        shadowOf(tab.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tab.getPackageManager()).addIntentFilterForActivity(app, launcher);
        click(R.id.btn_install);
        // With the app present, the second click starts that activity instead of the store page.
        assertEquals(app, shadowOf(tab).getNextStartedActivity().getComponent());
    }
}
