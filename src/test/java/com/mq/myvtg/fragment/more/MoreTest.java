/*
 * Runs the More tab's screens end to end under Robolectric. Each test signs in through GatewayRule
 * (or stays a guest), starts ActivityMain, taps the fifth tab, and then moves between screens by
 * tapping views and list rows. It checks what the screens show, what intents they start, and what
 * the gateway rule's state records. The helpers share the fields main and more, which openMore or
 * start set, so current(), view() and text() need one of those to have run first. A Contacts
 * provider supplies a fixed address book, and the lock test keeps activity controllers so it can
 * send the app to the background and bring it back.
 */
package com.mq.myvtg.fragment.more;

import static com.mq.myvtg.GatewayRule.findText;
import static com.mq.myvtg.GatewayRule.findWebView;
import static com.mq.myvtg.GatewayRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.fragment.purchase.FindStoreFragment;
import com.mq.myvtg.fragment.purchase.SimChangeFragment;
import com.mq.myvtg.fragment.sms.template.ChangeNumberFragment;
import com.mq.myvtg.fragment.sms.template.NumberTabsFragment;
import com.mq.myvtg.dialog.ContactSelectDialog;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInvite;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteHis;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtRule;
import android.app.Activity;
import android.os.Looper;
import androidx.appcompat.widget.SwitchCompat;
import com.mq.myvtg.activity.ActivityFirst;
import com.mq.myvtg.activity.ScreenPIN;
import com.mq.myvtg.fragment.tabmore.lock_app.FrgmtAutoLock;
import com.mq.myvtg.fragment.tabmore.lock_app.FrgmtEnterPIN;
import com.mq.myvtg.fragment.tabmore.lock_app.FrgmtLockApp;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.SharedPrefs;
import org.robolectric.android.controller.ActivityController;
import java.time.Duration;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.WebViewFragment2;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.ImageFragment;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.purchase.AppListFragment;
import com.mq.myvtg.fragment.purchase.UtilitiesFragment;
import com.mq.myvtg.fragment.tabmobile.FrgmtChatBot;
import com.mq.myvtg.fragment.tabmore.CustomerInfoFragment;
import com.mq.myvtg.fragment.tabmore.FrgmtChangeLanguage;
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd;
import com.mq.myvtg.fragment.tabmore.MoreFragment;
import com.telnemex.app.myunitel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The More tab's jobs, from the tab inside ActivityMain against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The rule's gateway object holds the server-side state that tests change before starting the
     * app or read back afterwards, such as subscriber maps, OTPs and the app function flags.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Set by openMore or start; every test then reaches the tab bar and the tab host through it.
     */
    ActivityMain main;
    /**
     * The activity inside main's tab host that holds the More tab's fragments; it stays null until
     * the tab has opened.
     */
    Activity more;

    @Before
    public void freshStart() {
        // The field is static, so it outlives a single test; setting it before each one gives
        // every test the same start.
        FrgmtLoginNew.forceUpdateShown = true; // no update check in the way
    }

    /** Signs in on ActivityLogin, starts the app and taps the More tab. */
    void openMore(String number, String password) {
        // A null number skips sign-in, so the app opens as a guest, which the header test relies
        // on.
        if (number != null) {
            GatewayRule.signIn(number, password);
        }
        main = StartTest.start();
        // tab5 is the More tab; the wait below passes only once the tab host has an activity whose
        // top fragment is MoreFragment.
        main.findViewById(R.id.tab5).performClick();
        GatewayRule.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null
                && current() instanceof MoreFragment);
        // Captured only after the wait, so current() reads from this activity from here on.
        more = main.getLocalActivityManager().getCurrentActivity();
    }

    Fragment current() {
        // While more is still null, the tab activity is looked up through main, which is what
        // openMore's wait polls; either way it is cast to BaseFragmentActivity to get its top
        // fragment.
        Activity tab = more != null ? more : main.getLocalActivityManager().getCurrentActivity();
        return ((BaseFragmentActivity) tab).getCurrentFragment();
    }

    <T extends View> T view(int id) {
        // Searches only the current fragment's view, so ids that live in dialogs, in main's tab
        // bar or in another fragment are not found here.
        return current().getView().findViewById(id);
    }

    void click(View v) {
        v.performClick();
        // An always-true condition is used throughout as a settling step after a tap, before the
        // next check.
        GatewayRule.waitFor(() -> true);
    }

    /**
     * Sets the text directly with no key events; the button click that follows reads it from the
     * field.
     */
    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Taps the row of a list on the current screen whose text is the label, scrolling to it. */
    void tapRow(int listId, String label) {
        RecyclerView list = view(listId);
        // Requires at least one item, so this wait never passes on an empty list.
        GatewayRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolls position by position until a row bound with the label exists, or until every
        // position has been tried; a label at position 12, for example, is reached after scrolling
        // to 0 through 12.
        for (int i = 0; findText(list, label) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            GatewayRule.waitFor(() -> true);
        }
        // The matching text view usually has no click listener itself, so clickable climbs to the
        // row that does.
        click(clickable(findText(list, label)));
        GatewayRule.waitFor(() -> true);
    }

    /** The view or its nearest parent that takes clicks (the row's clickable part). */
    static View clickable(View v) {
        // A view that has a listener itself is returned unchanged; otherwise each parent is tried
        // in turn.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    void tapMore(int labelId) {
        // The label is read from more's resources, so after a language switch the lookup uses the
        // new language's text.
        tapRow(R.id.recycle_genaral_info, more.getString(labelId));
    }

    <T extends Fragment> void waitForScreen(Class<T> screen) {
        // Also waits for the fragment's view, so view() calls right after this find something.
        GatewayRule.waitFor(() -> screen.isInstance(current()) && current().getView() != null);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    Map<String, Object> subscriber(String isdn) {
        // The map the gateway keeps for that number; tests read its password, invites and
        // numberChanges keys.
        return gateway.gateway.subscriber(isdn);
    }

    /**
     * Opens personal info from More's arrow, then checks the details, the avatar picker, the
     * full-screen document and the update web page in turn.
     */
    @Test
    public void personalInfoShowsTheGatewaysDetailsAvatarDocumentAndUpdatePage() throws Exception {
        openMore("2099887766", "pass2024");
        click(view(R.id.btn_arrow));
        waitForScreen(CustomerInfoFragment.class);
        // Waiting on the id means the gateway's answer has arrived; the other fields are then
        // asserted without waiting, so they must be filled by the same step.
        GatewayRule.waitFor(() -> "LA0123456".equals(text(R.id.txt_id)));
        assertEquals("Noy Vongsa", text(R.id.txt_name));
        assertEquals(more.getString(R.string.individual), text(R.id.txt_customer_type));
        assertEquals(more.getString(R.string.gender_female), text(R.id.txt_gender));
        assertEquals("Haysok,Chanthabouly,Vientiane Capital", text(R.id.txt_address));

        // the avatar: the picker's answer (a picture file) is copied and shown
        click(view(R.id.img_avatar));
        // The avatar tap must start an activity for a result with GET_CONTENT; the test answers
        // that request itself.
        Intent pick = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(more.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is 8 wide and 6 tall; the height of 6 identifies it on More's avatar at
            // the end of the test.
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes to more, the activity that started the picker, with the file's Uri as
        // its data.
        shadowOf(more).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GatewayRule.waitFor(() -> true);

        // the document image opens full screen
        click(view(R.id.img_document));
        waitForScreen(ImageFragment.class);
        assertNotNull(((ImageView) view(R.id.img)).getDrawable());
        // Back from the full-screen image returns to the info screen.
        more.onBackPressed();
        waitForScreen(CustomerInfoFragment.class);

        // the update page (its camera and location asks granted): no web page loads here, so its endless loading spinner is closed by hand
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        view(R.id.btn_update_info).performClick();
        // Runs main-looper tasks one at a time, at most 100, stopping as soon as the web page
        // fragment has a view.
        for (int i = 0; i < 100 && !(current() instanceof WebViewFragment2 && current().getView() != null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only SpotsDialog instances are dismissed; any other shown dialog stays up.
            if (dialog instanceof dmax.dialog.SpotsDialog) {
                dialog.dismiss();
            }
        }
        WebView web = findWebView(current().getView());
        GatewayRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page's URL must carry the subscriber's number and a sessionId query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/#/register-info?isdn=2099887766&sessionId="));
        // a link to another site opens in the browser; one on the page's own host stays in the view
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        Intent browser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/"), browser.getData());
        // A false result leaves the load to the WebView, since the host and port match the page's
        // own.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://selfcare.example:8998/#/home"));

        // Two backs: from the web page to the info screen, then from the info screen to More.
        more.onBackPressed();
        more.onBackPressed();
        waitForScreen(MoreFragment.class);
        // A BitmapDrawable 6 pixels high is the 8 by 6 picture picked above, not whatever avatar
        // More showed before.
        GatewayRule.waitFor(() -> ((ImageView) view(R.id.img_avatar)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view(R.id.img_avatar)).getDrawable()).getBitmap().getHeight() == 6); // the picked one
    }

    @Test
    public void aGuestTappingTheHeaderIsSentToSignIn() {
        openMore(null, null);
        // A guest tapping the header must land on the sign-in fragment.
        click(view(R.id.layout_header));
        waitForScreen(FrgmtLoginNew.class);
    }

    @Test
    public void changingTheLanguageToLaoAndBack() {
        openMore("2095123456", "123456");
        // Captured before switching; once the language changes, the same lookup on more returns
        // the Lao text.
        String english = more.getString(R.string.label_change_language);
        tapMore(R.string.label_change_language);
        waitForScreen(FrgmtChangeLanguage.class);
        tapRow(R.id.recycle_genaral_info, more.getString(R.string.label_lang_lo));
        waitForScreen(MoreFragment.class);
        String lao = more.getString(R.string.label_change_language);
        // Different strings show that more's resources were switched, not just the list's labels.
        assertFalse(english.equals(lao));
        GatewayRule.waitFor(() -> findText(current().getView(), lao) != null);
        // The tab label lives on main, outside the tab activity, so the switch must reach main
        // too.
        TextView tab5 = main.findViewById(R.id.tab5).findViewById(R.id.tab_label);
        GatewayRule.waitFor(() -> main.getString(R.string.label_tab_05).contentEquals(tab5.getText()));

        tapMore(R.string.label_change_language);
        waitForScreen(FrgmtChangeLanguage.class);
        // Switching back must give exactly the English string captured at the start.
        tapRow(R.id.recycle_genaral_info, more.getString(R.string.label_lang_en));
        waitForScreen(MoreFragment.class);
        assertEquals(english, more.getString(R.string.label_change_language));
        GatewayRule.waitFor(() -> findText(current().getView(), english) != null);
    }

    @Test
    public void customerServiceOpensTheChatBotAndItsButtonSaysComingSoon() {
        openMore("2095123456", "123456");
        tapMore(R.string.label_more_customer_service);
        waitForScreen(FrgmtChatBot.class);
        // The chat bot screen's spinner must offer exactly four entries.
        assertEquals(4, ((Spinner) view(R.id.spinner)).getAdapter().getCount());
        click(view(R.id.btn_go_chat_bot));
        GatewayRule.waitFor(() -> dialogText().contains(more.getString(R.string.coming_soon)));
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        openMore("2095123456", "123456");
        tapMore(R.string.label_more_rating);
        GatewayRule.waitFor(() -> true);
        // Rating opens no fragment; it starts an activity, which the shadow records.
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is a market URI built from the app's package name.
        assertEquals("market://details?id=" + more.getPackageName(), store.getDataString());
    }

    @Test
    public void changePasswordChangesItAtTheGatewayAndRefusesWrongInput() {
        openMore("2095123456", "123456");
        tapMore(R.string.label_more_pwd);
        waitForScreen(FrgmtChangePwd.class);
        // New and confirmation differ, so the app refuses the change; the assertion follows the
        // click with no wait, so that dialog must show without a gateway call.
        type(R.id.input_old_pwd, "123456");
        type(R.id.input_new_pwd, "newpass1");
        type(R.id.input_confirm_pwd, "newpass2");
        click(view(R.id.btn_change_pwd));
        assertTrue(dialogText().contains(more.getString(R.string.msg_change_pwd_wrong_confirm)));

        // The new password field still holds newpass1, so only the old and confirmation fields
        // change here.
        type(R.id.input_old_pwd, "wrong1");
        type(R.id.input_confirm_pwd, "newpass1");
        click(view(R.id.btn_change_pwd));
        GatewayRule.waitFor(() -> dialogText().contains("The old password is not correct"));
        // The gateway's stored password is unchanged after the wrong-old-password refusal.
        assertEquals("123456", subscriber("2095123456").get("password"));

        type(R.id.input_old_pwd, "123456");
        click(view(R.id.btn_change_pwd));
        // Success is judged by the gateway's stored value, and the app then returns to More.
        GatewayRule.waitFor(() -> "newpass1".equals(subscriber("2095123456").get("password")));
        waitForScreen(MoreFragment.class);

        // signing in (the app's own sign-in call): the old password is refused, the new one works
        assertEquals("Wrong phone number or password", signIn("123456"));
        assertEquals("ok", signIn("newpass1"));
    }

    String signIn(String password) {
        // A one-element array lets the anonymous handler write the answer; it stays null until
        // either callback runs, which is what the wait polls.
        String[] answer = new String[1];
        com.mq.myvtg.api.UserSession.getInstance().login(more, "2095123456", password, new com.mq.myvtg.api.LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                answer[0] = "ok";
            }

            @Override
            protected void onError(String errorCode, String errorMessage, int code) {
                // On error the gateway's message text is returned, for example the wrong phone
                // number or password message asserted above.
                answer[0] = errorMessage;
            }
        }, "0");
        GatewayRule.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The phone's address book: two contacts, one of them a number that already uses the app. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a number written with spaces and a leading 0;
         * the change-number test expects Lan's row to reach the gateway as 2091112233.
         */
        static final String[][] ROWS = {{"1", "Keo", "020 9987 6543"}, {"2", "Noy", "020 9988 7766"}, {"3", "Lan", "020 9111 2233"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly those requested; the uri, selection, arguments and
            // order are ignored, so every query returns all three rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column gets the matching field: number, display name or id,
                    // and null for any other column; a projection of _ID and NUMBER gives 3 and
                    // Lan's number for the last row.
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2]
                            : projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? row[1]
                            : projection[i].equals(ContactsContract.Contacts._ID) ? row[0] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored: insert returns null, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    void withContacts() {
        // Registers the provider under the contacts authority, so the app's ContactsContract
        // queries reach it; it must run before the app reads contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Without this grant the app gets no contacts, which the second change-number test relies
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    <T extends Fragment> T page(Class<T> type) {
        // Waits until a fragment of the type exists with a view, then looks it up again to return
        // it.
        GatewayRule.waitFor(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    <T extends Fragment> T find(Class<T> type) {
        // Searches more's top-level fragments and one level of their child fragments, where pager
        // pages live, returning the first match in that order; deeper nesting is not searched.
        for (Fragment f : ((FragmentActivity) more).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        return null;
    }

    @Test
    public void inviteAFriendWithAnOtpThenSeeItInTheHistoryAndTheRules() {
        withContacts();
        openMore("2095123456", "123456");
        tapMore(R.string.invite_fr_ins_app);
        waitForScreen(FrgmtInviteTabs.class);
        // The invite page is a child of the tabs fragment, so it is found through page rather than
        // current().
        View invite = page(FrgmtInvite.class).getView();
        RecyclerView contacts = invite.findViewById(R.id.recycler);
        GatewayRule.waitFor(() -> findText(contacts, "Noy") != null);

        // a picked contact that already uses the app can't be invited
        Button button = invite.findViewById(R.id.btn_invite);
        // Noy's number belongs to a subscriber at the gateway, so picking that contact must mark
        // the button as used and disable it.
        click(clickable(findText(contacts, "Noy")));
        GatewayRule.waitFor(() -> more.getString(R.string.used).contentEquals(button.getText()));
        assertFalse(button.isEnabled());

        // a typed number that doesn't: invite, then confirm with the OTP sent to the inviter
        EditText number = invite.findViewById(R.id.edt_phone_no);
        number.setText("2091112233");
        // The Done action submits the typed number for the check that re-enables the button.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GatewayRule.waitFor(() -> button.isEnabled() && more.getString(R.string.invite).contentEquals(button.getText()));
        click(button);
        // Waits for both the OTP the gateway recorded for the inviter and a shown dialog with the
        // OTP field.
        GatewayRule.waitFor(() -> gateway.gateway.lastOtp("2095123456") != null && otpDialog() != null);
        View dialog = otpDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_otp_code)).setText(gateway.gateway.lastOtp("2095123456"));
        // The OTP typed in is the one the gateway sent, read back from its state.
        click(dialog.findViewById(R.id.btn_ok));
        GatewayRule.waitFor(() -> more.getString(R.string.invited).contentEquals(button.getText()));
        List<?> invites = (List<?>) subscriber("2095123456").get("invites");
        // The newest invite recorded for the inviter must name the typed number as receiver.
        assertEquals("2091112233", ((Map<?, ?>) invites.get(invites.size() - 1)).get("receiver"));

        // the history of this month, by status: invited shows it, success doesn't
        FrgmtInviteHis history = page(FrgmtInviteHis.class);
        RecyclerView rows = history.getView().findViewById(R.id.recycler);
        ((Spinner) history.getView().findViewById(R.id.statusSpinner)).setSelection(3);
        // Status position 3 lists exactly one row, the new invite; position 1 below lists none.
        GatewayRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1
                && findText(rows, "2091112233") != null);
        ((Spinner) history.getView().findViewById(R.id.statusSpinner)).setSelection(1);
        GatewayRule.waitFor(() -> rows.getAdapter().getItemCount() == 0);

        WebView rules = page(FrgmtRule.class).getView().findViewById(R.id.webview);
        // The rules page is loaded as data with a base URL, so its HTML content is checked rather
        // than a URL.
        GatewayRule.waitFor(() -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("Invite a friend who does not use the app"));
    }

    static Dialog otpDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list also keeps dismissed dialogs, hence the isShowing check; the
            // first showing dialog with an OTP field is returned.
            if (dialog.isShowing() && dialog.findViewById(R.id.input_otp_code) != null) {
                return dialog;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void utilitiesRowsOpenTheirScreensAsTheGatewaysConfigAllows() {
        // The flag is changed in the gateway's state before the app starts, so the config the app
        // loads marks find_a_store disabled.
        Map<String, Object> functions = (Map<String, Object>) gateway.gateway.state().get("appFunctions");
        ((Map<String, Object>) functions.get("find_a_store")).put("enable", false);
        openMore("2095123456", "123456");
        tapMore(R.string.label_tab_02);
        waitForScreen(UtilitiesFragment.class);
        // The change_sim entry being present shows the gateway config has been loaded before any
        // row is tapped.
        GatewayRule.waitFor(() -> AppConfigManager.getInstance().getConfig("change_sim") != null);

        tapRow(R.id.list_view, more.getString(R.string.label_util_item_timcuahang));
        // The disabled store row shows the not-supported dialog and leaves utilities on top.
        assertTrue(dialogText().contains(more.getString(R.string.noti_not_supported)));
        assertTrue(current() instanceof UtilitiesFragment);
        tapRow(R.id.list_view, more.getString(R.string.label_util_item_doisim_4g));
        waitForScreen(SimChangeFragment.class);
        more.onBackPressed();
        waitForScreen(UtilitiesFragment.class);

        tapRow(R.id.list_view, more.getString(R.string.label_util_item_codashop));
        waitForScreen(FrgmtWebView.class);
        WebView web = findWebView(current().getView());
        GatewayRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The Coda shop row must load exactly the URL in the string resource.
        assertEquals(more.getString(R.string.url_coda_shop), shadowOf(web).getLastLoadedUrl());
        more.onBackPressed();
        waitForScreen(UtilitiesFragment.class);

        tapRow(R.id.list_view, more.getString(R.string.label_ung_dung));
        waitForScreen(AppListFragment.class);
        // Both app names come from the gateway's app list.
        GatewayRule.waitFor(() -> findText(current().getView(), "Unitel TV") != null && findText(current().getView(), "U-Money") != null);

        // the gateway enables find a shop: the next visit opens it
        ((Map<String, Object>) functions.get("find_a_store")).put("enable", true);
        // Two backs: from the app list to utilities, then to More, so the next visit loads the
        // config again.
        more.onBackPressed();
        more.onBackPressed();
        waitForScreen(MoreFragment.class);
        tapMore(R.string.label_tab_02);
        waitForScreen(UtilitiesFragment.class);
        // Waits until the reloaded config shows the flag enabled before tapping the row.
        GatewayRule.waitFor(() -> AppConfigManager.getInstance().getConfig("find_a_store").enable);
        tapRow(R.id.list_view, more.getString(R.string.label_util_item_timcuahang));
        waitForScreen(FindStoreFragment.class);
    }

    @Test
    public void changeNumberSendsTheNewNumberToPickedContacts() {
        withContacts();
        openMore("2099876543", "abc12345"); // the postpaid subscriber
        tapMore(R.string.label_tab_02);
        waitForScreen(UtilitiesFragment.class);
        tapRow(R.id.list_view, more.getString(R.string.label_title_change_num));
        waitForScreen(NumberTabsFragment.class);
        View form = page(ChangeNumberFragment.class).getView();
        ((EditText) form.findViewById(R.id.edt_new_num)).setText("2091234567");
        // The add-contact button becomes enabled only after the new number is in, so the test
        // waits for it.
        GatewayRule.waitFor(() -> form.findViewById(R.id.btn_add_contact).isEnabled());
        click(form.findViewById(R.id.btn_add_contact));
        // The contact picker is a Fragment that becomes the current fragment, so view() finds its
        // ids.
        waitForScreen(ContactSelectDialog.class);
        RecyclerView list = view(R.id.recycler_contact);
        GatewayRule.waitFor(() -> findText(list, "Lan") != null);
        View row = findText(list, "Lan");
        // Climbs from the name's text view to the row that holds the checkbox.
        while (row.findViewById(R.id.checkbox) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.checkbox));
        click(view(R.id.btn_agree));
        // A confirmation naming the new number must show before sending.
        GatewayRule.waitFor(() -> dialogText().contains("2091234567"));
        // Iterates over a copy because clicking send can change the shown-dialogs list; send is
        // clicked on every showing dialog that has it.
        for (Dialog dialog : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_send) != null) {
                click(dialog.findViewById(R.id.btn_send));
            }
        }
        GatewayRule.waitFor(() -> subscriber("2099876543").get("numberChanges") != null);
        Map<?, ?> change = (Map<?, ?>) ((List<?>) subscriber("2099876543").get("numberChanges")).get(0);
        assertEquals("2099876543", change.get("oldIsdn"));
        assertEquals("2091234567", change.get("newIsdn"));
        // Only Lan was checked, and her spaced number reaches the gateway as a single receiver,
        // 2091112233.
        assertEquals("[2091112233]", String.valueOf(change.get("receivers")));
        // The gateway must record templateType 1 for this change.
        assertEquals("1", change.get("templateType"));
        GatewayRule.waitFor(() -> !(current() instanceof ContactSelectDialog));
    }

    @Test
    public void changeNumberShowsItsFormOnASecondVisitAndCheckAllWithoutContactsSelectsNothing() {
        // No contacts provider or permission here, so the picker's list is empty.
        openMore("2099876543", "abc12345"); // READ_CONTACTS not granted
        tapMore(R.string.label_tab_02);
        waitForScreen(UtilitiesFragment.class);
        tapRow(R.id.list_view, more.getString(R.string.label_title_change_num));
        waitForScreen(NumberTabsFragment.class);
        // Leaving and coming back checks that the form still shows on the second visit.
        more.onBackPressed();
        waitForScreen(UtilitiesFragment.class);
        tapRow(R.id.list_view, more.getString(R.string.label_title_change_num));
        waitForScreen(NumberTabsFragment.class);
        // The form lives on a pager page, so its fields are searched within the viewpager.
        View form = view(R.id.viewpager);
        GatewayRule.waitFor(() -> form.findViewById(R.id.edt_new_num) != null);
        assertTrue(form.findViewById(R.id.edt_new_num).isShown());
        ((EditText) form.findViewById(R.id.edt_new_num)).setText("2091234567");
        GatewayRule.waitFor(() -> form.findViewById(R.id.btn_add_contact).isEnabled());
        click(form.findViewById(R.id.btn_add_contact));
        waitForScreen(ContactSelectDialog.class);
        click(view(R.id.img_check_all));
        // With no contacts, check all selects nothing, shown as 0/0, and the picker stays open.
        assertEquals("0/0", text(R.id.tv_selected));
        assertTrue(current() instanceof ContactSelectDialog);
    }

    /**
     * Set only by start; they let the lock test pause, stop and resume the app's activities.
     */
    ActivityController<ActivityFirst> first;
    ActivityController<ActivityMain> mainController;

    /** Starts the app as a guest, keeping the activity controllers, and taps the More tab. */
    void start() {
        FrgmtLoginNew.forceUpdateShown = true;
        // Robolectric starts no provider of the manifest: start the one that gives the app its
        // process lifecycle (foreground / background), before the first activity
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class,
                "com.telnemex.app.myunitel.lifecycle-process");
        // ActivityFirst starts the next activity on its own; that intent is reused to build
        // ActivityMain, so main gets the same extras.
        first = Robolectric.buildActivity(ActivityFirst.class).setup();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        first.pause().stop().destroy(); // it has finished
        // Unlike openMore, main is built from a kept controller, which leaveAndComeBack drives.
        mainController = Robolectric.buildActivity(ActivityMain.class, next).setup();
        main = mainController.get();
        GatewayRule.waitFor(() -> true);
        // Same tab tap and wait as openMore, here on a guest session.
        main.findViewById(R.id.tab5).performClick();
        GatewayRule.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null
                && current() instanceof MoreFragment);
        more = main.getLocalActivityManager().getCurrentActivity();
    }

    void enter(String pin) {
        for (char digit : pin.toCharArray()) {
            // The pad's keys are ids named underscore plus digit, looked up by name; digit 5
            // becomes the id named _5.
            click(view(resId("_" + digit)));
        }
    }

    static int resId(String name) {
        // getIdentifier returns 0 when no such id exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits past the pad's one-second clear after a full entry. */
    void settle() {
        // A fixed count of settling waits; the entry that follows expects the pad to be cleared by
        // then.
        for (int i = 0; i < 120; i++) {
            GatewayRule.waitFor(() -> true);
        }
    }

    void press(int id) {
        View v = view(id);
        // Sets the pressed state as a touch would, then clicks; the switches are toggled this way.
        v.setPressed(true);
        click(v);
    }

    @Test
    public void turnOnTheLockChangeThePinAndTheLockScreenAfterTimeAway() {
        // A guest start that keeps controllers, needed later for the background and return.
        start();
        tapMore(R.string.lock_app);
        waitForScreen(FrgmtLockApp.class);

        // turn the PIN on: enter, then a confirmation that differs is refused
        press(R.id.sw_active_pin);
        waitForScreen(FrgmtEnterPIN.class);
        enter("1234");
        settle();
        // The confirmation 1235 differs from 1234, so the PIN stays off and the entry screen stays
        // up.
        enter("1235");
        settle();
        assertFalse(SharedPrefs.getBoolean(more, "KEY_PIN_ON", false));
        assertTrue(current() instanceof FrgmtEnterPIN);
        // One more entry of 1234 completes the setup, so the first entry is still held after the
        // refused confirmation.
        enter("1234");
        waitForScreen(FrgmtLockApp.class);
        assertTrue(SharedPrefs.getBoolean(more, "KEY_PIN_ON", false));
        assertTrue(((SwitchCompat) view(R.id.sw_active_pin)).isChecked());

        // change the PIN
        click(view(R.id.change_pin));
        waitForScreen(FrgmtEnterPIN.class);
        enter("5678");
        settle();
        enter("5678");
        waitForScreen(FrgmtLockApp.class);
        // The stored PIN is read back through BitmapUtils and must be the new one.
        assertEquals("5678", BitmapUtils.getSetupPin(more));

        // the auto-lock interval
        click(view(R.id.auto_lock));
        waitForScreen(FrgmtAutoLock.class);
        tapRow(R.id.recycle_genaral_info, more.getString(R.string.thirty_seconds));
        waitForScreen(FrgmtLockApp.class);
        // The interval is stored in seconds, 30 here, and its label is shown on the lock screen
        // settings.
        assertEquals(30, SharedPrefs.getInt(more, "KEY_AUTO_LOCK", 0));
        assertEquals(more.getString(R.string.thirty_seconds), ((TextView) view(R.id.txt_auto_lock)).getText().toString());

        // the fingerprint switch: its code runs up to the device's biometric prompt
        press(R.id.sw_active_fingerprint);
        // The prompt fragment gets added, but nothing answers it, so the switch stays off.
        GatewayRule.waitFor(() -> find(androidx.biometric.BiometricFragment.class) != null);
        assertFalse(((SwitchCompat) view(R.id.sw_active_fingerprint)).isChecked());

        // with the PIN on, the lock settings ask for it first
        more.onBackPressed();
        waitForScreen(MoreFragment.class);
        tapMore(R.string.lock_app);
        // With the PIN on, entering lock settings goes through the PIN screen first.
        waitForScreen(FrgmtEnterPIN.class);
        enter("5678");
        waitForScreen(FrgmtLockApp.class);

        // away for longer than the interval: coming back shows the lock screen
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 40 seconds away is more than the 30-second interval set above.
        leaveAndComeBack(Duration.ofSeconds(40));
        Intent lock = nextStarted(ScreenPIN.class);
        assertNotNull(lock);
        // The lock screen is built from the intent the app started, so it gets the app's extras.
        Activity screen = Robolectric.buildActivity(ScreenPIN.class, lock).setup().get();
        // The wrong PIN 1111 must leave the lock screen open; the right one, 5678, then finishes
        // it.
        for (char digit : "1111".toCharArray()) {
            click(screen.findViewById(resId("_" + digit)));
        }
        settle();
        assertFalse(screen.isFinishing());
        for (char digit : "5678".toCharArray()) {
            click(screen.findViewById(resId("_" + digit)));
        }
        GatewayRule.waitFor(screen::isFinishing);
    }

    void leaveAndComeBack(Duration away) {
        // Pausing and stopping main first, plus a second on the clock, lets the process lifecycle
        // provider from start report the app as backgrounded.
        mainController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process is in the background
        // The clock moves 1 second plus away in total, 41 seconds for a 40-second call.
        shadowOf(Looper.getMainLooper()).idleFor(away);
        mainController.start().resume();
        GatewayRule.waitFor(() -> true);
    }

    static Intent nextStarted(Class<?> activity) {
        // Drains started intents one at a time until one targets the class; non-matching ones are
        // consumed along the way, and null comes back when none match.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
