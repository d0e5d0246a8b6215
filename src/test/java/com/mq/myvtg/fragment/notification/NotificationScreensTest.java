/*
 * These Robolectric tests drive the app against the fake gateway held by GatewayRule, reading and
 * editing its state maps directly. Most screen tests sign in through openNotificationsTab and tap
 * a notification by id. They wait until the expected fragment is on top, then check both what the
 * screen shows and what the gateway recorded, such as the read flag, debts, balances or sessions.
 * View helpers search the view tree depth-first for a label or WebView and climb to the row or
 * button to tap. The push tests call the messaging service directly and inspect the posted
 * notification and the intent its tap would send.
 */
package com.mq.myvtg.fragment.notification;

import static com.mq.myvtg.fragment.notification.NotificationsTest.confirm;
import static com.mq.myvtg.fragment.notification.NotificationsTest.current;
import static com.mq.myvtg.fragment.notification.NotificationsTest.dialogTexts;
import static com.mq.myvtg.fragment.notification.NotificationsTest.notification;
import static com.mq.myvtg.fragment.notification.NotificationsTest.openNotificationsTab;
import static com.mq.myvtg.fragment.notification.NotificationsTest.tapNotification;
import static com.mq.myvtg.fragment.notification.NotificationsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.purchase.CardRechargeFragment;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.fragment.tabumoney.register.FrgmtUmoneyRegister;
import com.mq.myvtg.fragment.umoney.UmoneyTest;
import com.mq.myvtg.fragment.privilege.FrgmtPointHistory;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.fragment.privilege.memberinfo.PrivilegeMemberInfoHistoryAddFragment;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.tabmobile.FrgmtChargeHistoryDetail;
import com.mq.myvtg.fragment.tabmobile.advance.AirtimeFragment;
import com.mq.myvtg.service.MyFirebaseMessagingService;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The screens notifications open: loyalty card, charge history, top-up with airtime advances; and push messages. */
@RunWith(RobolectricTestRunner.class)
// The top-up page and wallet registration show a SpotsDialog until the page loads (never, here): its spinner would keep the looper busy.
@Config(shadows = UmoneyTest.StillSpinner.class, instrumentedPackages = "dmax.dialog")
public class NotificationScreensTest {
    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
     * rule and its own gateway state.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Set by open or directly by a test before any helper runs; choose and the waitFor lambdas
     * read it to find the fragment currently on top.
     */
    private Activity tab;

    /**
     * Signs in as the fixed subscriber, switches the list with the heading view, taps notification
     * id and waits until the top fragment is an instance of screen. Passing Object.class would
     * accept any fragment.
     */
    private Fragment open(int headingId, int id, Class<?> screen) {
        tab = openNotificationsTab("2095123456", "123456");
        current(tab).getView().findViewById(headingId).performClick();
        // The list fills after the click rather than at once, so this waits for at least one shown
        // entry before tapping.
        GatewayRule.waitFor(() -> NotificationsTest.shown(tab).size() > 0);
        tapNotification(tab, id);
        GatewayRule.waitFor(() -> screen.isInstance(current(tab)));
        // String.valueOf makes the check pass whether the gateway stores the read flag as the
        // number 1 or the string "1".
        assertEquals("1", String.valueOf(notification(gateway, "2095123456", id).get("isRead")));
        return current(tab);
    }

    /** The TextView showing exactly that text, or null. */
    private static TextView find(View v, String text) {
        // Matches the whole text exactly, not a substring. Children are searched in index order,
        // so the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(View root, String text) {
        // Waiting first means the later find cannot return null while the list is still filling.
        GatewayRule.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Climbing to the direct child of the RecyclerView sends the click to the row's root view
        // instead of the inner label.
        v.performClick();
        // The condition is already true, so this waitFor returns after its first check.
        GatewayRule.waitFor(() -> true);
    }

    /** Taps the button (by id) on the list row that shows the text. */
    private static void tapOnRow(View root, String text, int buttonId) {
        GatewayRule.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (v.findViewById(buttonId) == null) v = (View) v.getParent();
        v.findViewById(buttonId).performClick();
        GatewayRule.waitFor(() -> true);
    }

    /** Taps a top-up choice and waits for the screen it opens; back on top-up unless asked for the screen. */
    private Fragment choose(Fragment topUp, int choiceId, Class<?> screen) {
        topUp.getView().findViewById(choiceId).performClick();
        GatewayRule.waitFor(() -> screen.isInstance(current(tab)));
        Fragment opened = current(tab);
        if (screen != WebViewFragment.class) {
            ((BaseFragment) opened).goBack();
            GatewayRule.waitFor(() -> current(tab) == topUp);
        }
        return opened;
    }

    /**
     * Same depth-first search as find, returning the first WebView or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theLoyaltyCardShowsRankPointsRedeemedGiftsWithTheirCodeAndThePointHistory() {
        // The unchecked casts follow the gateway layout loyalty → members → subscriber number →
        // earned, all mutable collections read in place.
        List<Object> earned = (List<Object>) ((Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) gateway.gateway.state().get("loyalty")).get("members")).get("2095123456")).get("earned");
        for (int day = 1; day <= 9; day++) { // older entries worth nothing: 12 in all, so two ranges
            // Only single-digit days fit the "0" + day pattern, e.g. day 7 gives "2023-01-07
            // 08:00:00". HashMap copies the immutable Map.of so the entry can change later.
            earned.add(new HashMap<>(Map.of("transferTypeName", "Daily check-in", "createDate", "2023-01-0" + day + " 08:00:00", "amount", 0)));
        }
        Fragment card = open(R.id.tv_your_noti, 108, FrgmtPrivilegeMemberInfoMenu.class);
        View v = card.getView();
        GatewayRule.waitFor(() -> texts(v).contains(tab.getString(R.string.bronze))); // 3,200 earned - 500 redeemed: Titan
        // 2,700 is the 3,200 earned minus 500 redeemed from the comment above, formatted as the
        // app formats numbers.
        GatewayRule.waitFor(() -> ((TextView) v.findViewById(R.id.lbl_progress)).getText().toString().startsWith(DialogUtils.formatNumber(tab, 2700)));
        GatewayRule.waitFor(() -> texts(v).contains("Data 1 GB")); // telecom redeem tab
        tapRow(v, "Coffee at Joma"); // partner gift tab -> its code and QR
        GatewayRule.waitFor(() -> dialogTexts().contains("JOMA-7Q2K9"));
        // A non-null drawable shows the QR image was actually built for the code.
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_qr)).getDrawable());
        // Dismissed so later dialogTexts and getLatestDialog checks do not still see this gift
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(v, tab.getString(R.string.point_history));
        GatewayRule.waitFor(() -> current(tab) instanceof FrgmtPointHistory);
        View history = current(tab).getView();
        GatewayRule.waitFor(() -> texts(history).contains("Top-up bonus") && texts(history).contains("Redeemed: Coffee at Joma"));
        // Gains are shown with a leading "+" and both signs with a trailing space, so the expected
        // strings are built the same way.
        assertTrue(texts(history).contains("+" + DialogUtils.formatNumber(tab, 1500) + " "));
        assertTrue(texts(history).contains(DialogUtils.formatNumber(tab, -300) + " "));

        // The history list lives in a child fragment. Optional.get throws NoSuchElementException
        // if none of that type is attached.
        Fragment added = current(tab).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivilegeMemberInfoHistoryAddFragment).findFirst().get();
        RecyclerView list = added.getView().findViewById(R.id.recyclerView);
        list.scrollToPosition(9); // the end of the first range asks for the next one, which is short
        // Read through reflection because endIndex is not exposed. It becomes -1 once a range
        // comes back shorter than requested.
        GatewayRule.waitFor(() -> (int) ReflectionHelpers.getField(added, "endIndex") == -1);
        // 12 means both ranges were merged into the adapter's scores list, not that the second
        // replaced the first.
        assertEquals(12, ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "scores")).size());
    }

    @Test
    public void chargeHistoryShowsThisMonthsChargesAndTheCallLines() {
        // Notification 112 leads to the charge screen, which first asks for a date range in a
        // dialog.
        Fragment charges = open(R.id.tv_your_noti, 112, ChargeDetailFragment.class);
        // Waits for the dialog's OK button, not just any dialog text.
        GatewayRule.waitFor(() -> dialogTexts().length() > 0 && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // this month
        View v = charges.getView();
        // The total is the sum of the three charge groups: 1,850 + 100 + 2,000 = 3,950, formatted
        // as money.
        GatewayRule.waitFor(() -> ((TextView) v.findViewById(R.id.price_tongcuoc)).getText().toString()
                .equals(DialogUtils.formatMoney(tab, 1850 + 100 + 2000)));
        // A literal rather than formatMoney, so the expected money format itself is pinned: dot
        // grouping and the unit after the number.
        assertEquals("1.850 Kip", ((TextView) v.findViewById(R.id.price_goidien)).getText().toString());
        // The count in brackets is the number of call lines, two here.
        assertEquals(tab.getString(R.string.label_charge_calls) + " (2)", ((TextView) v.findViewById(R.id.titleCallingCharge)).getText().toString());
        assertEquals(DialogUtils.formatMoney(tab, 2000), ((TextView) v.findViewById(R.id.price_khac)).getText().toString());

        v.findViewById(R.id.item_goidien).performClick();
        GatewayRule.waitFor(() -> current(tab) instanceof FrgmtChargeHistoryDetail);
        View lines = current(tab).getView();
        GatewayRule.waitFor(() -> texts(lines).contains("2099887766")); // the newest call first
        assertTrue(texts(lines).contains(DialogUtils.formatMoney(tab, 1850)));
        assertTrue(texts(lines).contains(tab.getString(R.string.call_fee_bill)));
    }

    @Test
    public void chargeHistorySearchesAFromDateTypedJustBeforeOk() {
        // Checks that a date typed while the field still has focus is used even though focus never
        // leaves it before OK.
        Fragment charges = open(R.id.tv_your_noti, 112, ChargeDetailFragment.class);
        GatewayRule.waitFor(() -> dialogTexts().length() > 0 && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        EditText from = ShadowDialog.getLatestDialog().findViewById(R.id.ed_from_date);
        from.requestFocus();
        from.setText("01/01/2024");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // the field still has focus
        String title = ((TextView) charges.getView().findViewById(R.id.txt_title)).getText().toString();
        // The title holds the range after a line break, starting with the typed from date.
        assertTrue(title, title.contains("\n01/01/2024 - "));
    }

    @Test
    public void topUpOffersCardUMoneyAndAnAirtimeAdvanceAddedOnceThenRefusedPastTheLimit() {
        // Notification 101 opens the top-up screen with its three choices.
        Fragment topUp = open(R.id.tv_your_noti, 101, RechargeFragment.class);
        choose(topUp, R.id.scratch_card, CardRechargeFragment.class);
        // The wallet page URL must carry roleId=1 and the signed-in number as separate query
        // parameters; the surrounding & checks both are mid-query.
        String url = shadowOf(webView(choose(topUp, R.id.u_money, WebViewFragment.class).getView())).getLastLoadedUrl();
        assertTrue(url, url.contains("/#/top-up/start?roleId=1&") && url.contains("&phoneNumber=2095123456&"));
        ((BaseFragment) current(tab)).goBack();
        // choose left the WebViewFragment open, so the test went back itself and waits for top-up
        // again.
        GatewayRule.waitFor(() -> current(tab) == topUp);
        topUp.getView().findViewById(R.id.air_time).performClick();
        GatewayRule.waitFor(() -> current(tab) instanceof AirtimeFragment);
        View advances = current(tab).getView();
        // The row's own btn_muon_tien is used because every advance row has one.
        tapOnRow(advances, "ADV10K", R.id.btn_muon_tien);
        confirm();
        Map<String, Object> sub = gateway.gateway.subscriber("2095123456");
        // getOrDefault covers a subscriber who has no airtimeDebts key until the first advance.
        GatewayRule.waitFor(() -> ((List<?>) sub.getOrDefault("airtimeDebts", List.of())).size() == 1);
        // Reads the balance the gateway holds after granting the advance.
        assertEquals(55000.0, ((Number) sub.get("mainAcc")).doubleValue(), 0.001);

        ((ViewPager) advances.findViewById(R.id.viewpager)).setCurrentItem(1); // the data tab
        // Switching the pager shows the data advances, which are then searched the same way.
        tapOnRow(advances, "ADVD1G", R.id.btn_muon_tien);
        confirm();
        GatewayRule.waitFor(() -> dialogTexts().contains("Please top up to pay it back first."));
        // The unchanged data volume and single debt show the second advance was refused, not
        // granted alongside the message.
        assertEquals(2048.0, ((Number) sub.get("dataVolume")).doubleValue(), 0.001);
        assertEquals(1, ((List<?>) sub.get("airtimeDebts")).size());
    }

    @Test
    public void airtimeOpenedASecondTimeStillListsTheAdvances() {
        // Opening the airtime screen, going back and opening it again must still fill the list,
        // checked by the ADV10K row.
        Fragment topUp = open(R.id.tv_your_noti, 101, RechargeFragment.class);
        topUp.getView().findViewById(R.id.air_time).performClick();
        GatewayRule.waitFor(() -> current(tab) instanceof AirtimeFragment && find(current(tab).getView(), "ADV10K") != null);
        ((BaseFragment) current(tab)).goBack();
        GatewayRule.waitFor(() -> current(tab) == topUp);
        topUp.getView().findViewById(R.id.air_time).performClick();
        GatewayRule.waitFor(() -> current(tab) instanceof AirtimeFragment && find(current(tab).getView(), "ADV10K") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutAWalletUMoneyTopUpLeadsToRegistration() {
        // Copied into a LinkedHashMap so changing type does not alter the first subscriber's
        // stored notification.
        Map<String, Object> topUp = new java.util.LinkedHashMap<>(notification(gateway, "2095123456", 101));
        topUp.put("type", 2); // listed first, among the promotions
        // Holding the state map's monitor keeps this add from interleaving with other code that
        // locks the same map.
        synchronized (gateway.gateway.state()) {
            ((List<Map<String, Object>>) gateway.gateway.subscriber("2099887766").get("notifications")).add(topUp);
        }
        // This subscriber has no wallet, so the wallet choice should open registration instead of
        // the web page.
        tab = openNotificationsTab("2099887766", "pass2024");
        tapNotification(tab, 101);
        GatewayRule.waitFor(() -> current(tab) instanceof RechargeFragment);
        // FrgmtUmoneyRegister is not a WebViewFragment, so choose goes back afterward and waits
        // for top-up.
        choose(current(tab), R.id.u_money, FrgmtUmoneyRegister.class);
    }

    @Test
    public void aPushMessageIsShownAndItsTapSignsInWithTheSavedTokenAndOpensMain() {
        // Signing in first stores the session token that the later tap reuses.
        tab = openNotificationsTab("2095123456", "123456"); // signed in once: the token is saved
        Context app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", SharedPrefs.getString(app, "KEY_DEVICE_TOKEN", ""));

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notificationId", "301").addData("title", "Double data").addData("body", "Buy Data 30 days")
                .addData("notificationType", "1").addData("serviceCode", "DATA_M30").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts the notification under the numeric notificationId, so "301" is looked
        // up as 301.
        Notification shown = shadowOf(manager).getNotification(301);
        assertEquals("Double data", shadowOf(shown).getContentTitle().toString());

        // Counted before the tap so the assertion below can require exactly one new session.
        int sessions = ((Map<?, ?>) gateway.gateway.state().get("sessions")).size();
        // The saved intent is the one the PendingIntent would send when the user taps the
        // notification.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity login = Robolectric.buildActivity(ActivityLogin.class, tap).setup().get();
        // ActivityLogin is expected to start ActivityMain by itself once its sign-in completes.
        GatewayRule.waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && ActivityMain.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(sessions + 1, ((Map<?, ?>) gateway.gateway.state().get("sessions")).size());
        // The tap stores the message's notificationType and serviceCode in SharedPrefs for the
        // main screen to read.
        assertEquals("1", SharedPrefs.getString(app, "KEY_NOTI_TYPE", ""));
        assertEquals("DATA_M30", SharedPrefs.getString(app, "KEY_SERVICE_CODE", ""));
    }

    @Test
    public void eachOfTwoPushMessagesOpensItsOwnMessage() {
        // No sign-in is needed here: only the posted notifications and their intents are checked.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String id : new String[]{"301", "302"}) {
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .addData("notificationId", id).addData("title", "Offer " + id).addData("body", "Offer")
                    .addData("notificationType", "1").addData("serviceCode", "DATA_" + id).build());
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : new String[]{"301", "302"}) {
            // Each notification's tap intent must keep its own extras, e.g. 302 → DATA_302, so the
            // second message must not overwrite the first.
            Intent tap = shadowOf(shadowOf(manager).getNotification(Integer.parseInt(id)).contentIntent).getSavedIntent();
            assertEquals("DATA_" + id, tap.getStringExtra("KEY_SERVICE_CODE"));
        }
    }
}
