/*
 * Drives the FTTH features through JsBridge.callNative, as the home page would, and through the
 * More tab's view-invoice screens, checking screens and the GatewayServer's subscriber data.
 * startHome signs in, starts ActivityMain and builds the bridge on the home tab's fragment. tab
 * names the activity whose current fragment current and view read, and tests reassign it when they
 * switch tabs. layout gives a view a fixed frame so lists and pagers create their children, which
 * rows, pick, openRow and openFirstDocument rely on; dialogs are reached through ShadowDialog's
 * latest dialog.
 */
package com.mq.myvtg.fragment.ftth;

import static com.mq.myvtg.GatewayRule.findText;
import static com.mq.myvtg.GatewayRule.tapDialogButton;
import static com.mq.myvtg.GatewayRule.dialogText;
import static com.mq.myvtg.GatewayRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.JsBridge;
import com.mq.myvtg.WebViewFragment;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.ftth.view_invoice.FrgmtInvoiceInfo;
import com.mq.myvtg.fragment.ftth.view_invoice.InvoiceDetailListFragment;
import com.mq.myvtg.fragment.purchase.UtilitiesFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** FTTH jobs: the home page's FTTH commands (JsBridge.callNative) and More -> Utilities -> view invoice. */
@RunWith(RobolectricTestRunner.class)
public class FtthTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * ACCOUNT is the FTTH account under test; CONTACT is the number whose OTPs the tests read and
     * that the forms show as the customer's phone.
     */
    private static final String ACCOUNT = "FTTH0012345", CONTACT = "2095667788";
    private ActivityMain main;
    private BaseFragmentActivity tab;
    private JsBridge bridge;

    /** Signs in 2095123456, starts the app on the home tab and, as the home page does, saves the FTTH account. */
    private void startHome(boolean saveAccount) {
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // tab first holds the login activity, so current and view work on the sign-in screen; it
        // moves to the home tab once ActivityMain starts.
        tab = (BaseFragmentActivity) login;
        GatewayRule.waitFor(() -> current() instanceof FrgmtLoginNew);
        ((EditText) view(R.id.input_phone_no)).setText("2095123456");
        ((EditText) view(R.id.input_pwd)).setText("123456");
        click(view(R.id.btn_login));
        // The start of ActivityMain is only drained here; StartTest.start then builds it through
        // ActivityFirst with the login now cached.
        GatewayRule.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        main = StartTest.start();
        tab = (BaseFragmentActivity) main.getLocalActivityManager().getCurrentActivity();
        bridge = new JsBridge((BaseFragment) current());
        if (saveAccount) {
            // When saveAccount is false no FTTH account is saved, and the FTTH commands have
            // nothing to act on.
            bridge.callNative("ftthAccount", ACCOUNT);
        }
    }

    private Fragment current() {
        return tab.getCurrentFragment();
    }

    private <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    private static void click(View v) {
        v.performClick();
        GatewayRule.waitFor(() -> true);
    }

    private Map<String, Object> ftth() {
        // Unchecked cast: the subscriber's ftth entry is a nested map of the account's FTTH data.
        return (Map<String, Object>) gateway.gateway.subscriber(ACCOUNT).get("ftth");
    }

    /** Picks a row of the list dialog on top. */
    private static void pick(int position) {
        // Waits until the latest dialog is a showing ListDialog, then lays its list out so row
        // views exist for getChildAt.
        GatewayRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        layout(list);
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        GatewayRule.waitFor(() -> true);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        // Width is exactly 480 and height is measured up to 1600, but the layout is at least 1600
        // tall, so a list measuring 300 pixels still gets a 1600-pixel frame to create rows in.
        v.layout(0, 0, 480, Math.max(v.getMeasuredHeight(), 1600));
    }

    /** The list's rows, laid out. */
    private static RecyclerView rows(View list) {
        layout(list);
        return (RecyclerView) list;
    }

    private static int count(RecyclerView list) {
        // Returns 0 until an adapter is set, so waits on a count can begin before the list is
        // filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theSavedAccountShowsItsPromotionAndLogoutFtthForgetsIt() {
        startHome(true);
        assertEquals(ACCOUNT, BitmapUtils.getFtthAccount(tab));
        bridge.callNative("open_promotion_info");
        GatewayRule.waitFor(() -> current() instanceof FrgmtPromotionInfo);
        // The promotion screen must show the promotion code the gateway holds for the account.
        assertEquals(ftth().get("promotionCode"), ((TextView) view(R.id.value_promotion)).getText().toString());

        tab.onBackPressed();
        GatewayRule.waitFor(() -> current() instanceof WebViewFragment);
        bridge.callNative("logoutFtth");
        // logoutFtth clears the saved account to the empty string.
        assertEquals("", BitmapUtils.getFtthAccount(tab));
        bridge.callNative("open_promotion_info"); // with no saved account the FTTH commands do nothing
        bridge.callNative("open_report_error");
        // Twenty idle passes move the looper clock about 200 ms, giving any screen these commands
        // might open time to appear before the home fragment is checked.
        for (int i = 0; i < 20; i++) GatewayRule.waitFor(() -> true);
        assertTrue(current() instanceof WebViewFragment);
    }

    @Test
    public void payMonthlyFeeOpensTheInternetBillPageForTheCustomer() {
        startHome(true);
        // the page's loading spinner (SpotsDialog) animates until the page loads, which it never does
        // here: frames then run only as the test moves the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        bridge.callNative("open_pay_monthly_fee");
        GatewayRule.waitFor(() -> current() instanceof com.mq.myvtg.fragment.tabumoney.WebViewFragment);
        // getLastLoadedUrl returns the last URL handed to the WebView, which is known even though
        // the page never finishes loading.
        String url = shadowOf((WebView) view(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://webview.carrier.example:9443/#/internet-bill/start?roleId=4&lang=en"));
        // The URL must carry the customer's name URL-encoded, with %20 for the space, followed by
        // the contact number.
        assertTrue(url, url.contains("&sender=Bounmy%20Keomany&phoneNumber=" + CONTACT));
    }

    @Test
    public void aFaultReportNeedsATypeIsRecordedAndShowsInTheHistory() {
        startHome(true);
        bridge.callNative("open_report_error");
        GatewayRule.waitFor(() -> current() instanceof FtthReportErrorTabsFragment);
        FtthReportErrorTabsFragment tabs = (FtthReportErrorTabsFragment) current();
        GatewayRule.waitFor(() -> {
            layout(tabs.getView()); // the pager makes its pages when laid out
            return tabs.getChildFragmentManager().getFragments().size() == 2;
        });
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        // The pager's page order is not relied on: the form is whichever page is an
        // FrgmtReportErrorFTTH, and the history is the other.
        View form = (pages.get(0) instanceof FrgmtReportErrorFTTH ? pages.get(0) : pages.get(1)).getView();
        View history = (pages.get(0) instanceof FrgmtReportErrorFTTH ? pages.get(1) : pages.get(0)).getView();
        // The form arrives filled with the customer's name and contact number from the gateway.
        assertEquals("Bounmy Keomany", ((TextView) form.findViewById(R.id.value_full_name)).getText().toString());
        assertEquals(CONTACT, ((TextView) form.findViewById(R.id.value_phone_number)).getText().toString());

        click(form.findViewById(R.id.value_complaint_group));
        pick(0);
        ((EditText) form.findViewById(R.id.value_content)).setText("No light on the router since this morning");
        click(form.findViewById(R.id.btn_next)); // no type chosen: refused by the form
        assertTrue(dialogText().contains(tabs.getString(R.string.plz_fill_all_info)));
        // The complaint list still holds only the entry it started with, so the refused form sent
        // nothing.
        assertEquals(1, ((List<?>) ftth().get("complaints")).size());

        // The warning is dismissed first, because pick waits for the latest dialog to be a
        // ListDialog.
        tapDialogButton(tabs.getString(R.string.label_ok));
        click(form.findViewById(R.id.value_complaint_type));
        pick(0);
        assertEquals("No internet", ((TextView) form.findViewById(R.id.value_complaint_type)).getText().toString());
        click(form.findViewById(R.id.btn_next));
        // Sending needs a confirmation and then shows a success dialog, each closed with its OK
        // button.
        GatewayRule.waitFor(() -> dialogText().contains(tabs.getString(R.string.do_you_want_to_send)));
        tapDialogButton(tabs.getString(R.string.label_ok));
        GatewayRule.waitFor(() -> dialogText().contains("Your report was received"));
        List<?> complaints = (List<?>) ftth().get("complaints");
        assertEquals(2, complaints.size());
        // The new complaint is appended, so it sits at index 1 with the type and text entered.
        Map<?, ?> sent = (Map<?, ?>) complaints.get(1);
        assertEquals("No internet", sent.get("complainType"));
        assertEquals("No light on the router since this morning", sent.get("compContent"));
        tapDialogButton(tabs.getString(R.string.label_ok));

        // The history page is selected before its search is tapped; exactly one row is expected,
        // holding the account, the complaint group and the type.
        tabs.viewPager.setCurrentItem(1);
        click(history.findViewById(R.id.btn_tim_kiem)); // the last month: the April 2024 report is older
        RecyclerView list = history.findViewById(R.id.recycler);
        GatewayRule.waitFor(() -> count(list) == 1);
        String row = texts(rows(list).getChildAt(0));
        assertTrue(row, row.contains(ACCOUNT) && row.contains("Internet connection") && row.contains("No internet"));
    }

    /** Waits for the OTP dialog, then enters the OTP sent to the account's contact number, or a wrong one. */
    private void enterOtp(boolean right) {
        GatewayRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.input_otp_code) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong code is made to differ from the sent one: 111111 if 000000 was sent, otherwise
        // 000000.
        String otp = gateway.gateway.lastOtp(CONTACT);
        ((EditText) dialog.findViewById(R.id.input_otp_code)).setText(right ? otp : otp.equals("000000") ? "111111" : "000000");
        click(dialog.findViewById(R.id.btn_ok));
    }

    @Test
    public void add100MinutesToALineAndToAnAddedNumberAfterTheOtp() {
        startHome(true);
        bridge.callNative("open_add100");
        // The screen is ready when FtthRegisterSim100Fragment is current and its list shows the
        // account's one line.
        GatewayRule.waitFor(() -> current() instanceof FtthRegisterSim100Fragment && count(view(R.id.recycleview_list)) == 1);
        Map<?, ?> line = (Map<?, ?>) ((List<?>) ftth().get("lines")).get(0);
        // firstDatePromotion stays empty until the 100 minutes are added, and is set once they
        // are.
        assertEquals("", line.get("firstDatePromotion"));

        // Tapping the row's img_delete button starts the request that asks for an OTP.
        click(rows(view(R.id.recycleview_list)).getChildAt(0).findViewById(R.id.img_delete));
        enterOtp(false); // a wrong OTP is refused
        // Twenty idle passes give the refused code time to be answered, after which the line must
        // be unchanged.
        for (int i = 0; i < 20; i++) GatewayRule.waitFor(() -> true);
        assertEquals("", line.get("firstDatePromotion"));

        click(rows(view(R.id.recycleview_list)).getChildAt(0).findViewById(R.id.img_delete));
        enterOtp(true);
        GatewayRule.waitFor(() -> dialogText().contains("100 call minutes are active for 2095123456"));
        tapDialogButton(tab.getString(R.string.label_ok));
        // After OK the list reloads, and its one row must show the line's lastDatePromotion from
        // the gateway.
        GatewayRule.waitFor(() -> count(view(R.id.recycleview_list)) == 1
                && texts(rows(view(R.id.recycleview_list)).getChildAt(0)).contains((String) line.get("lastDatePromotion")));
        assertTrue(!"".equals(line.get("firstDatePromotion")));

        // btn_add_simg opens a dialog for another number; after its OTP the gateway must hold two
        // lines and no pending entry.
        click(view(R.id.btn_add_simg));
        GatewayRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_phone_no) != null);
        Dialog enter = ShadowDialog.getLatestDialog();
        ((EditText) enter.findViewById(R.id.input_phone_no)).setText("2099887766");
        click(enter.findViewById(R.id.btn_ok));
        enterOtp(true);
        GatewayRule.waitFor(() -> dialogText().contains("100 call minutes are active for 2099887766"));
        tapDialogButton(tab.getString(R.string.label_ok));
        GatewayRule.waitFor(() -> count(view(R.id.recycleview_list)) == 2);
        assertTrue(texts(rows(view(R.id.recycleview_list))).contains("2099887766"));
        assertEquals(2, ((List<?>) ftth().get("lines")).size());
        assertNull(ftth().get("pending"));
    }

    /** Taps the row of a list that shows the text. */
    private void openRow(int listId, String text) {
        RecyclerView list = view(listId);
        // findText searches the laid-out list so its rows exist; the wait covers rows that arrive
        // with a later answer.
        GatewayRule.waitFor(() -> findText(rows(list), text) != null);
        View row = findText(list, text);
        // Climbs from the matched TextView to the view that is a direct child of the RecyclerView,
        // so the click goes to the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
    }

    private void pickDate(int id, int year, int month, int day) {
        click(view(id));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 2 is the third month of the year.
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the first document of the list; its detail page shows one drawn page per document, 40 px a line. */
    private void openFirstDocument(String kind, String owner) {
        RecyclerView list = view(R.id.recycler);
        click(rows(list).getChildAt(0));
        GatewayRule.waitFor(() -> current() instanceof InvoiceDetailListFragment);
        ViewPager pager = view(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        Map<?, ?> billing = (Map<?, ?>) gateway.gateway.subscriber(owner).get("billing");
        // Reads the line items of the first document of that kind from the owner's billing data in
        // the gateway.
        List<?> lines = (List<?>) ((Map<?, ?>) ((List<?>) billing.get(kind)).get(0)).get("lines");
        layout(current().getView());
        android.widget.ImageView page = current().getView().findViewById(R.id.img);
        // The page bitmap is 40 pixels per line, with two lines more than the document's items: a
        // document of 3 items draws 40 × 5 = 200 pixels high.
        assertEquals(40 * (lines.size() + 2), ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        // Going back returns to FrgmtInvoiceInfo, so the next search runs on the same form.
        tab.onBackPressed();
        GatewayRule.waitFor(() -> current() instanceof FrgmtInvoiceInfo);
    }

    @Test
    public void viewInvoicesFromUtilitiesListsTheChosenMonthsAndOpensEach() {
        startHome(false);
        main.findViewById(R.id.tab5).performClick();
        // Waits until LocalActivityManager reports a tab activity other than the home tab's, then
        // takes it as tab.
        GatewayRule.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != tab);
        tab = (BaseFragmentActivity) main.getLocalActivityManager().getCurrentActivity();
        // label_tab_02 names the More menu row that leads to UtilitiesFragment.
        openRow(R.id.recycle_genaral_info, tab.getString(R.string.label_tab_02));
        GatewayRule.waitFor(() -> current() instanceof UtilitiesFragment);
        openRow(R.id.list_view, tab.getString(R.string.view_invoice));
        GatewayRule.waitFor(() -> current() instanceof FrgmtInvoiceInfo);

        click(view(R.id.rd_ftth));
        ((EditText) view(R.id.value_ftth_account)).setText(ACCOUNT);
        ((EditText) view(R.id.value_password)).setText("wrong1");
        click(view(R.id.button_search)); // a wrong FTTH password lists nothing
        for (int i = 0; i < 20; i++) GatewayRule.waitFor(() -> true);
        // A wrong password leaves the result list empty even after twenty idle passes.
        assertEquals(0, count(view(R.id.recycler)));

        ((EditText) view(R.id.value_password)).setText("ftth1234");
        pickDate(R.id.value_from_date, 2024, 2, 1); // from 01/03/2024 to today
        String[] kinds = {"receipts", "invoices", "statements"};
        int[] found = {2, 2, 1}; // statements: the one of 03/2024
        String[] first = {"RC-240315-001", "INV-2403-0012345", "03/2024"};
        // Rows of the type list are expected to follow kinds, so pick(type) chooses receipts,
        // invoices and statements in turn; each is checked for its count and its first document.
        for (int type = 0; type < 3; type++) {
            click(view(R.id.value_type));
            pick(type);
            click(view(R.id.button_search));
            // n and t copy the loop values into effectively final locals that the lambda can
            // capture.
            int n = found[type], t = type;
            GatewayRule.waitFor(() -> count(view(R.id.recycler)) == n
                    && texts(rows(view(R.id.recycler)).getChildAt(0)).contains(first[t]));
            openFirstDocument(kinds[type], ACCOUNT);
        }

        click(view(R.id.rd_mobile)); // the signed-in prepaid number: its prepaid invoices
        click(view(R.id.button_search));
        GatewayRule.waitFor(() -> count(view(R.id.recycler)) == 1
                && texts(rows(view(R.id.recycler))).contains("PP-240410-001"));
        // The prepaid invoice is looked up in the signed-in number's billing data rather than the
        // FTTH account's.
        openFirstDocument("prepaidInvoices", "2095123456");
    }
}
