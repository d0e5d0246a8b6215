/*
 * Drives the notifications tab end to end under Robolectric. Each test signs in through the login
 * screen, opens the tab inside the main activity, then taps headings, rows and buttons, checking
 * both what the screen shows and what the gateway rule's subscriber data records. Static helpers
 * find the tab's current fragment, its list and the adapter's rows, and gather the texts, web
 * content and dialogs on screen; the public ones are open to other test classes. The tab activity
 * and the main activity controller are held in fields so that open, back and the rotation test all
 * act on the same screens. Most steps poll with GatewayRule.waitFor instead of asserting at once.
 */
package com.mq.myvtg.fragment.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityLuckyDraw;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.adapter.NotificationAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.fragment.purchase.ChargeDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.fragment.services.ServiceDetailFragment;
import com.mq.myvtg.fragment.tabmore.NewsDetailFragment;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabnotification.FrgmtNotificationDetail;
import com.mq.myvtg.fragment.tabnotification.FrgmtTabNotifications;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelNotification;
import com.telnemex.app.myunitel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The notifications tab (tab 4 of ActivityMain): browse, refresh, mark all read, open each kind. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own rule;
     * tests read and change subscriber data through it.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /** The tab's activity inside ActivityMain. */
    Activity tab;

    /** ActivityMain as openNotificationsTab last started it. */
    static ActivityController<ActivityMain> mainController;

    /** Signs in as a user does (ActivityLogin), then taps tab 4 of ActivityMain. */
    public static Activity openNotificationsTab(String isdn, String password) {
        // setup() takes the login activity through create, start and resume, but the login
        // fragment is checked with a wait rather than assumed to be on top.
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        GatewayRule.waitFor(() -> ((BaseFragmentActivity) login).getCurrentFragment() instanceof FrgmtLoginNew);
        View form = ((BaseFragmentActivity) login).getCurrentFragment().getView();
        ((EditText) form.findViewById(R.id.input_phone_no)).setText(isdn);
        ((EditText) form.findViewById(R.id.input_pwd)).setText(password);
        // On a successful sign-in the login activity asks to start the main activity, and
        // Robolectric records that intent instead of launching it.
        form.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda below store the intent it polls, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        GatewayRule.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ActivityMain.class.getName(), next[0].getComponent().getClassName());
        // The main activity is built from the recorded intent so it receives whatever the login
        // put into it; the controller is kept in a static field for the rotation test.
        mainController = Robolectric.buildActivity(ActivityMain.class, next[0]).setup();
        ActivityMain main = mainController.get();
        // The tab's screen runs as a child activity of the local activity manager, so the wait
        // checks both that activity's type and the fragment it shows.
        main.findViewById(R.id.tab4).performClick();
        GatewayRule.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof BaseFragmentActivity
                && current(main.getLocalActivityManager().getCurrentActivity()) instanceof FrgmtTabNotifications);
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        // Returns only once the list has an adapter with at least one row, so callers can read
        // rows straight away.
        GatewayRule.waitFor(() -> list(tab).getAdapter() != null && list(tab).getAdapter().getItemCount() > 0);
        return tab;
    }

    /**
     * Every screen of the tab is a fragment of the tab's activity; this returns whichever one is
     * on top now, so its result changes as tests navigate.
     */
    public static Fragment current(Activity tab) {
        return ((BaseFragmentActivity) tab).getCurrentFragment();
    }

    /**
     * Only meaningful while the list fragment is on top; other screens' views have no such id.
     */
    static RecyclerView list(Activity tab) {
        return current(tab).getView().findViewById(R.id.recycleview_noti);
    }

    /**
     * Reads the adapter's model list, so titles and ids come from the data behind the rows rather
     * than from their views.
     */
    static List<ModelNotification> shown(Activity tab) {
        return ((NotificationAdapter) list(tab).getAdapter()).getNotifications();
    }

    /** Taps one of the tab's type headings and waits for its list. */
    static void showType(Activity tab, int headingId) {
        current(tab).getView().findViewById(headingId).performClick();
        // Waits only for at least one row, so a type with no notifications would make this wait
        // time out.
        GatewayRule.waitFor(() -> shown(tab).size() > 0);
    }

    /** Taps the row of that notification. */
    public static void tapNotification(Activity tab, int notificationId) {
        List<ModelNotification> rows = shown(tab);
        int position = -1;
        // The scan does not stop at a match, so a duplicated id would tap its last row; position
        // stays -1 when none matches and the assertion reports that.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).notificationId == notificationId) position = i;
        assertTrue("notification " + notificationId + " is listed", position >= 0);
        // Scrolling first makes the RecyclerView bind a holder for the position;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list(tab).scrollToPosition(position);
        // An unchanging copy of position that the lambda can capture.
        int p = position;
        GatewayRule.waitFor(() -> list(tab).findViewHolderForAdapterPosition(p) != null);
        list(tab).findViewHolderForAdapterPosition(p).itemView.performClick();
        GatewayRule.waitFor(() -> true);
    }

    /** The texts a view tree shows. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Depth-first, pre-order: a TextView's text, which includes buttons and edit fields, comes
        // before its children's, each followed by a newline, so callers test with contains.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The HTML the first WebView of a view tree was given. */
    static String webData(View v) {
        // Returns at the first WebView found depth-first; null means the tree holds no WebView.
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String d = webData(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    /** Taps OK on the confirm dialog that is showing. */
    public static void confirm() {
        Dialog[] found = new Dialog[1];
        GatewayRule.waitFor(() -> {
            // Keeps the last recorded dialog that is showing and has a positive button, so
            // dismissed dialogs are passed over.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_positive) != null) found[0] = d;
            return found[0] != null;
        });
        View ok = found[0].findViewById(R.id.btn_positive); // the dialog's buttons take touches, not clicks
        // Both events share one down time, with the up 50 ms later at point (1, 1) inside the
        // button, a whole tap for its touch handling.
        long now = android.os.SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        GatewayRule.waitFor(() -> true);
    }

    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        // Joins the texts of every dialog still showing, in the order Robolectric recorded them.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> notificationsOf(GatewayRule gateway, String isdn) {
        // Returns the list object stored in the subscriber map, so adding to it changes the
        // gateway's data directly, as the reload test does.
        return (List<Map<String, Object>>) gateway.gateway.subscriber(isdn).get("notifications");
    }

    static Map<String, Object> notification(GatewayRule gateway, String isdn, int id) {
        // Ids are compared through Number since the stored value may be any numeric type; an id
        // that is absent fails the test instead of returning null.
        for (Map<String, Object> n : notificationsOf(gateway, isdn)) if (((Number) n.get("notificationId")).intValue() == id) return n;
        throw new AssertionError("no notification " + id);
    }

    private static List<String> titles(Activity tab) {
        List<String> r = new ArrayList<>();
        for (ModelNotification n : shown(tab)) r.add(n.title);
        return r;
    }

    @Test
    public void eachTypeListsTheSubscribersNotificationsAndReloadShowsNewOnes() {
        tab = openNotificationsTab("2095123456", "123456");
        assertEquals(List.of("Fun Ring is here", "Double data", "Weekend data"), titles(tab)); // promotions first
        assertTrue(texts(list(tab)).contains("Fun Ring is here"));
        showType(tab, R.id.tv_your_noti);
        assertEquals(8, shown(tab).size());
        assertEquals("Low balance", titles(tab).get(0));
        showType(tab, R.id.tv_news);
        assertEquals(List.of("New stores in Vientiane"), titles(tab));

        showType(tab, R.id.tv_umoney_transaction);
        assertEquals(List.of("Money received"), titles(tab));
        // A copy of notification 106, so the new entry keeps its kind and other fields and only
        // id, title and time differ, while 106 itself is left as it was.
        Map<String, Object> fresh = new java.util.LinkedHashMap<>(notification(gateway, "2095123456", 106));
        fresh.put("notificationId", 120);
        fresh.put("title", "Money sent");
        fresh.put("insertTime", "2024-05-06 10:00:00");
        // The append holds the monitor of the gateway's state object, so it cannot interleave with
        // other code that locks that object.
        synchronized (gateway.gateway.state()) {
            notificationsOf(gateway, "2095123456").add(fresh);
        }
        current(tab).getView().findViewById(R.id.btn_reload).performClick();
        // Reload must fetch again: the wait ends when the single old row becomes two, and the new
        // one is expected above the older one.
        GatewayRule.waitFor(() -> shown(tab).size() == 2);
        assertEquals(List.of("Money sent", "Money received"), titles(tab));
    }

    @Test
    public void markAllReadClearsTheUnreadMarksOnScreenAndInTheGateway() {
        tab = openNotificationsTab("2095123456", "123456");
        showType(tab, R.id.tv_your_noti);
        View first = list(tab).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_noti);
        assertEquals(tab.getColor(R.color.gray_00), ((ColorDrawable) first.getBackground()).getColor()); // "Low balance" unread

        current(tab).getView().findViewById(R.id.tv_mark_all_read).performClick();
        // String.valueOf lets the check accept isRead stored either as the number 1 or as the
        // string "1".
        GatewayRule.waitFor(() -> notificationsOf(gateway, "2095123456").stream().allMatch(n -> "1".equals(String.valueOf(n.get("isRead")))));
        GatewayRule.waitFor(() -> list(tab).findViewHolderForAdapterPosition(0) != null);
        // The holder is looked up again because marking all read rebinds the list and may replace
        // the earlier row view; a white background means read.
        first = list(tab).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_noti);
        assertEquals(tab.getColor(android.R.color.white), ((ColorDrawable) first.getBackground()).getColor());
    }

    /** Taps the notification, checks the screen it opens and that the gateway marked it read, then goes back. */
    private Fragment open(int headingId, int id, Class<?> screen) {
        showType(tab, headingId);
        tapNotification(tab, id);
        // Two separate waits: first the expected screen on top, then the gateway's read flag for
        // that id.
        GatewayRule.waitFor(() -> screen.isInstance(current(tab)));
        GatewayRule.waitFor(() -> "1".equals(String.valueOf(notification(gateway, "2095123456", id).get("isRead"))));
        return current(tab);
    }

    private void back() {
        ((BaseFragment) current(tab)).goBack();
        // Waits until the list fragment is back on top so the next open starts from the list.
        GatewayRule.waitFor(() -> current(tab) instanceof FrgmtTabNotifications);
    }

    @Test
    public void openingANotificationMarksItReadAndOpensWhatItsKindNames() {
        tab = openNotificationsTab("2095123456", "123456");
        Fragment detail = open(R.id.tv_your_noti, 102, FrgmtNotificationDetail.class); // "5": its own detail
        assertTrue(texts(detail.getView()).contains("Welcome"));
        assertTrue(webData(detail.getView()).contains("Manage your mobile, internet and U-Money in one app."));
        back();
        Fragment news = open(R.id.tv_news, 105, NewsDetailFragment.class); // "2": the news item
        GatewayRule.waitFor(() -> texts(news.getView()).contains("New stores in Vientiane"));
        back();
        open(R.id.tv_umoney_transaction, 106, FrgmtTabUmoney.class); // "3" U_MONEY
        back();
        open(R.id.tv_your_noti, 108, FrgmtPrivilegeMemberInfoMenu.class); // "3" UCARE: loyalty card
        back();
        open(R.id.tv_your_noti, 112, ChargeDetailFragment.class); // "4" charge_his
        back();
        open(R.id.tv_your_noti, 101, RechargeFragment.class); // "4" recharge
        back();
        shadowOf(tab.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS); // else its request stays pending
        open(R.id.tv_your_noti, 111, FrgmtInviteTabs.class); // "3" INVITE_FRIEND
        back();
        Fragment plans = open(R.id.tv_your_noti, 113, DataPackageFragment.class); // "4" data_plans: the stand-in's packages
        GatewayRule.waitFor(() -> texts(plans.getView()).contains("Data 1 day") && texts(plans.getView()).contains("Data 30 days"));
        back();
        for (int id : new int[] {109, 110}) { // "3" LUCKY_SHARKE and XBOX_GAME start their activities
            showType(tab, R.id.tv_your_noti);
            tapNotification(tab, id);
            // Read right after the tap, with no back: these kinds start another activity and leave
            // the tab's fragment as it was; 109 expects the lucky draw activity, 110 the game one.
            Intent started = shadowOf(tab).getNextStartedActivity();
            assertEquals((id == 109 ? ActivityLuckyDraw.class : ActivityXbox.class).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aNewsDetailComesBackAfterRotationAndBackReturnsToTheList() {
        tab = openNotificationsTab("2095123456", "123456");
        open(R.id.tv_news, 105, NewsDetailFragment.class);
        // Android 8.1 and older keep a tab's state from when it pauses, so the tab comes back with its screens
        mainController.get().getLocalActivityManager().saveInstanceState();
        // recreate destroys the main activity and builds a new one from its saved state, so the
        // tab activity must be looked up again.
        mainController.recreate();
        tab = mainController.get().getLocalActivityManager().getCurrentActivity();
        GatewayRule.waitFor(() -> current(tab) instanceof NewsDetailFragment);
        back();
    }

    @Test
    public void aServiceNotificationOpensTheServiceWhoseSubscribeButtonRegistersIt() {
        tab = openNotificationsTab("2095123456", "123456");
        Fragment service = open(R.id.tv_promotion, 107, ServiceDetailFragment.class);
        // The subscribe button exists only once the service detail has loaded its packages, so
        // this wait guards the lookup below.
        GatewayRule.waitFor(() -> service.getView().findViewById(R.id.btn_subscribe_pkgs_2_01) != null);
        TextView daily = service.getView().findViewById(R.id.btn_subscribe_pkgs_2_01);
        assertTrue(texts(service.getView()).contains("Fun Ring daily"));
        assertEquals(tab.getString(R.string.label_btn_services02_subscribe), daily.getText().toString());

        daily.performClick();
        // Clicking subscribe brings up a confirm dialog naming the package; confirm() then taps
        // its OK.
        GatewayRule.waitFor(() -> dialogTexts().contains("Fun Ring daily"));
        confirm();
        Map<String, Object> sub = gateway.gateway.subscriber("2095123456");
        // getOrDefault covers a subscriber with no vas list yet; the wait ends once the package
        // code is registered, and the main balance is checked after it.
        GatewayRule.waitFor(() -> ((List<?>) sub.getOrDefault("vas", List.of())).contains("FUNRING_D"));
        assertEquals(44000.0, ((Number) sub.get("mainAcc")).doubleValue(), 0.001);
        // The label changing from the subscribe text to the subscribed text shows the screen
        // refreshed after the registration.
        GatewayRule.waitFor(() -> tab.getString(R.string.label_btn_services_subscribed).equals(
                ((TextView) service.getView().findViewById(R.id.btn_subscribe_pkgs_2_01)).getText().toString()));
    }
}
