/*
 * Tests the home tab's web page and the native screens it opens. openHome builds the main activity
 * and returns the JsBridge the page registered, and tests call callNative with a command string as
 * the page's script would, then wait for the matching fragment with open. Sign-in goes through the
 * real login screen first, so UserSession holds the token and sessionId the addresses must carry.
 * Screens, dialogs and started intents are read through current, dialog, dialogText and started;
 * started drains Robolectric's record of started activities, so each intent can be read only once.
 * Gateway effects are checked in GatewayRule's subscriber records and seeded tables.
 */
package com.mq.myvtg.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.JsBridge;
import com.mq.myvtg.WebViewFragment;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.adapter.FindStoreAdapter;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.account.SignUpFragment;
import com.mq.myvtg.fragment.purchase.CardRechargeFragment;
import com.mq.myvtg.fragment.purchase.FindStoreFragment;
import com.mq.myvtg.fragment.purchase.ProvincePickFragment;
import com.mq.myvtg.fragment.purchase.SimChangeFragment;
import com.mq.myvtg.fragment.purchase.StoreDetailFragment;
import com.mq.myvtg.fragment.purchase.ZXingScanFragment;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.FrgmtPkgTransfer;
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.ImageUploadWebFragment;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home tab: the home page (WebViewFragment) and the native screens it opens through JsBridge.callNative. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen shows every shop of a list at once
public class HomeTest {
    /**
     * JUnit runs this rule around each test; it supplies the stub gateway whose subscribers, OTPs
     * and seeded tables the tests read.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Kept for the tab host, which the payment-tab test inspects after a tab switch.
     */
    private ActivityMain main;
    /**
     * The home tab's child activity. current, view and every screen lookup go through it, and its
     * getString supplies expected messages.
     */
    private Activity home;

    @Before
    public void setUp() {
        // Frames run only as the clock moves: the pages' never-ending spinners would otherwise keep
        // the looper busy at one instant forever.
        ShadowChoreographer.setPaused(true);
        // The scanner's beep: Robolectric plays no sound files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Granted before any activity exists, so the screens under test never stop at a permission
        // prompt. The five cover files, the camera, contacts, calls and fine location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ---------------------------------------------------------------- helpers

    private void signIn(String number, String password) {
        // The login activity is built on its own; the main activity it starts is built later by
        // openHome.
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        GatewayRule.waitFor(() -> ((BaseFragmentActivity) login).getCurrentFragment() instanceof FrgmtLoginNew);
        View form = ((BaseFragmentActivity) login).getCurrentFragment().getView();
        ((EditText) form.findViewById(R.id.input_phone_no)).setText(number);
        ((EditText) form.findViewById(R.id.input_pwd)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
        // Waits for the session first, then for the recorded start of ActivityMain. started drains
        // that record, so the test begins with it empty.
        GatewayRule.waitFor(() -> UserSession.getInstance().userLogin != null);
        GatewayRule.waitFor(() -> started(ActivityMain.class.getName()) != null);
    }

    /** Starts the app at ActivityFirst; the home tab's page, whose bridge the page would call. */
    private JsBridge openHome() {
        // A new main activity is built each call, so openHome after a sign-in shows the signed-in
        // page.
        main = StartTest.start();
        home = main.getLocalActivityManager().getCurrentActivity();
        GatewayRule.waitFor(() -> current() instanceof WebViewFragment);
        // The bridge object the WebView registered under "Android". Returning it lets tests invoke
        // native commands directly.
        return (JsBridge) shadowOf(web()).getJavascriptInterface("Android");
    }

    private Fragment current() {
        return ((BaseFragmentActivity) home).getCurrentFragment();
    }

    private WebView web() {
        // Only valid while the current fragment's layout holds a webview.
        return current().getView().findViewById(R.id.webview);
    }

    private void open(JsBridge bridge, String command, Class<?> screen) {
        bridge.callNative(command);
        // Waits for both the fragment class and an attached view, since a fragment can be current
        // before its view is created.
        GatewayRule.waitFor(() -> screen.isInstance(current()) && current().getView() != null);
    }

    private <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        GatewayRule.waitFor(() -> true);
    }

    /** A finger's tap: press and release (press-animated buttons act when the release ends). */
    private static void tap(View v) {
        // Both events share the same down time. The release is stamped 50 ms later, and the wait
        // lets the release animation finish and fire the click.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        GatewayRule.waitFor(() -> true);
    }

    /** The next activity the app started with this action or class (drains the record). */
    private static Intent started(String actionOrClass) {
        Intent found = null;
        // Matches either an action or an explicit component class. Implicit intents have no
        // component, so that is checked before reading the class name. The last match wins and all
        // records are drained.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(next.getAction())
                    || next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Waits for the app to start an activity with this action. */
    private static Intent awaitStarted(String action) {
        // The one-element array lets the lambda keep the intent. Since started drains, a match is
        // seen only in the iteration that finds it.
        Intent[] found = new Intent[1];
        GatewayRule.waitFor(() -> (found[0] = started(action)) != null);
        return found[0];
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of every dialog on screen. */
    private static String dialogText() {
        List<String> out = new ArrayList<>();
        // Collects every visible text in every showing dialog, depth first, joined by newlines, so
        // a contains check covers whatever dialog is on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts(d.getWindow().getDecorView(), out);
            }
        }
        return String.join("\n", out);
    }

    private static void texts(View v, List<String> out) {
        // isShown leaves out hidden labels, so text in a gone section cannot satisfy a check.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static TextView find(View v, String text) {
        // Returns the first TextView with exactly this text, searching depth first, or null. Tests
        // use it to find dialog buttons and picker rows by label.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Map<String, Object> subscriber(String isdn) {
        return gateway.gateway.subscriber(isdn);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> seed(String table, String key) {
        // Reads one row of a seeded gateway table, such as scratchCards or simKits, by its key.
        return (Map<String, Object>) ((Map<String, Object>) gateway.gateway.state().get(table)).get(key);
    }

    // ---------------------------------------------------------------- the page

    @Test
    public void thePageCarriesTheSessionAndAGuestGetsTheSignInRoute() {
        // A guest's page loads the login route.
        openHome();
        assertEquals("https://selfcare.carrier.example:8998/#/login?language=en", shadowOf(web()).getLastLoadedUrl());

        // An FTTH account saved before sign-in is appended to the signed-in address as
        // ftthAccount.
        BitmapUtils.setFtthAccount(RuntimeEnvironment.getApplication(), "FTTH0012345");
        signIn("2095123456", "123456");
        openHome();
        UserSession session = UserSession.getInstance();
        assertEquals("https://selfcare.carrier.example:8998/#/home?isdn=2095123456&sessionId=" + session.userLogin.sessionId
                        + "&token=" + session.userLogin.token + "&language=en&ftthAccount=FTTH0012345",
                shadowOf(web()).getLastLoadedUrl());
        // subMainInfo arrives from a later call than the login, so it is awaited before custId is
        // read.
        GatewayRule.waitFor(() -> session.subMainInfo != null);
        assertEquals("1000234561", session.subMainInfo.custId);
    }

    @Test
    public void aChosenFileGoesToThePageAndCallsOpenTheDialer() throws Exception {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        WebViewFragment page = (WebViewFragment) current();
        // handed receives each array the page's callback gets, in order: index 0 from the gallery,
        // 1 from the camera with null data, 2 from the camera with an empty Intent.
        List<Uri[]> handed = new ArrayList<>();
        ValueCallback<Uri[]> callback = handed::add;
        // A minimal params object with a single accept type and no capture; the dialog's library
        // button must be visible for it.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };

        // From the library: the gallery's pick is handed to the page.
        assertTrue(shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), callback, params));
        GatewayRule.waitFor(() -> dialog() != null);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.library).getVisibility()); // one accept type, no capture
        dialog().findViewById(R.id.library).performClick();
        GatewayRule.waitFor(() -> true);
        // The gallery request is wrapped in a chooser, whose inner intent carries the accepted
        // type.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 1 delivers the picked gallery Uri, which the page must receive unchanged.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, handed.get(0)[0]);

        // From the camera: the photo file it was asked to write is handed to the page.
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        // Registering an activity for the image-capture intent makes it resolve, so the camera
        // option starts a capture request.
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), callback, params);
        GatewayRule.waitFor(() -> dialog() != null);
        dialog().findViewById(R.id.camera).performClick();
        GatewayRule.waitFor(() -> true);
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file the camera is asked to write is exposed through the app's provider authority.
        assertEquals("com.telnemex.app.myunitel.provider", output.getAuthority());
        // With no result data, the page falls back to the file it asked the camera to write and
        // hands it over as a file: Uri.
        page.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(handed.get(1)[0].toString().startsWith("file:/"));
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), callback, params);
        GatewayRule.waitFor(() -> dialog() != null);
        dialog().findViewById(R.id.camera).performClick();
        GatewayRule.waitFor(() -> true);
        // An empty Intent must take the same fallback as a null one.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent()); // a camera that answers with an empty Intent
        assertTrue(handed.get(2)[0].toString().startsWith("file:/"));

        // A tel: link and the page's makeCall open the dialer.
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "tel:1555"));
        assertEquals(Uri.parse("tel:1555"), started(Intent.ACTION_DIAL).getData());
        bridge.makeCall("2095990001");
        assertEquals(Uri.parse("tel:2095990001"), started(Intent.ACTION_DIAL).getData());
    }

    // ---------------------------------------------------------------- sign-up

    @Test
    public void signUpFromThePageCreatesTheAccount() {
        JsBridge bridge = openHome(); // a guest's page offers sign-up
        // A guest's page sends sign_up, which opens the sign-up form.
        open(bridge, "sign_up", SignUpFragment.class);
        type(R.id.input_phone_no, "2091234567");
        type(R.id.input_pwd, "secret123");
        type(R.id.input_confirm_pwd, "secret123");
        click(R.id.btn_signup);
        // The phone field turning disabled marks the move to the OTP step.
        GatewayRule.waitFor(() -> !view(R.id.input_phone_no).isEnabled()); // the screen asks for the OTP
        // lastOtp reads the code the gateway issued for this number.
        type(R.id.input_otp_code, gateway.gateway.lastOtp("2091234567"));
        click(R.id.btn_signup);
        GatewayRule.waitFor(() -> subscriber("2091234567") != null);
        // Completing the step must create the subscriber with the chosen password.
        assertEquals("secret123", subscriber("2091234567").get("password"));
    }

    // ---------------------------------------------------------------- top-up with a scratch card

    /** The phone's contacts app: contact 7, with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of query. The entity directory returns raw contact 7 with one
         * formatted phone number; every other query returns contact 7 with its has-number flag
         * set. Writes do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().endsWith("/" + ContactsContract.Contacts.Entity.CONTENT_DIRECTORY)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts.Entity.RAW_CONTACT_ID,
                        ContactsContract.Contacts.Entity.DATA1, ContactsContract.Contacts.Entity.MIMETYPE});
                c.addRow(new Object[] {7, "+856 20 9987 6543", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[] {"7", "Keo", "1"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aScannedCardTopsUpAPickedContact() {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        open(bridge, "open_scratch_card", CardRechargeFragment.class);
        Fragment recharge = current();

        // A picked contact fills the number.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(R.id.btn_open_contact);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, started(Intent.ACTION_PICK).getData());
        // Returns the Uri of contact 7. The screen reads "+856 20 9987 6543" and shows 2099876543,
        // with the prefix and spaces dropped.
        recharge.onActivityResult(1, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("2099876543", text(R.id.edt_phone_number));

        // The card's code is scanned (serial and three check characters) and checked before it fills the field.
        View form = recharge.getView();
        // The QR icon is press-animated, so it needs a real press and release.
        tap(view(R.id.img_qr_code));
        // Waiting for the form's view to detach confirms the slide-out transition has finished.
        GatewayRule.waitFor(() -> current() instanceof ZXingScanFragment && form.getParent() == null); // the screen has slid out
        ((ZXingScanFragment) current()).handleResult(new Result("665544332211001", null, null, BarcodeFormat.QR_CODE));
        // Scanned "665544332211001" becomes card code "665544332211", the last three characters
        // removed.
        GatewayRule.waitFor(() -> current() == recharge && "665544332211".equals(text(R.id.edt_card_code)));

        click(R.id.btn_nap_cuoc);
        // The card is worth 50,000. The balance rises by that amount, the card is marked as used
        // by this number, and the code field is cleared.
        GatewayRule.waitFor(() -> dialogText().contains("50,000 LAK has been added to 2099876543"));
        assertEquals(50000, ((Number) subscriber("2099876543").get("mainAcc")).intValue());
        assertEquals("2099876543", seed("scratchCards", "665544332211").get("usedBy"));
        assertEquals("", text(R.id.edt_card_code));
    }

    @Test
    public void aUsedUnknownOrMissingCardIsRefusedAndAGuestIsSentToSignIn() {
        JsBridge bridge = openHome();
        // A guest who scans a card lands on sign-in, not back on the scanner.
        open(bridge, "open_scratch_card", CardRechargeFragment.class);
        View form = current().getView();
        tap(view(R.id.img_qr_code));
        GatewayRule.waitFor(() -> current() instanceof ZXingScanFragment && form.getParent() == null);
        ((ZXingScanFragment) current()).handleResult(new Result("665544332211001", null, null, BarcodeFormat.QR_CODE));
        GatewayRule.waitFor(() -> current() instanceof FrgmtLoginNew);
        // Twenty extra looper passes confirm the screen stays on sign-in and does not return to
        // the scanner later.
        for (int i = 0; i < 20; i++) GatewayRule.waitFor(() -> true);
        assertTrue(current() instanceof FrgmtLoginNew);

        // So does a guest who tops up with a typed card.
        open(bridge, "open_scratch_card", CardRechargeFragment.class);
        type(R.id.edt_phone_number, "2095123456");
        type(R.id.edt_card_code, "112233445566");
        click(R.id.btn_nap_cuoc);
        // A guest's typed card also routes to sign-in instead of reaching the gateway.
        GatewayRule.waitFor(() -> current() instanceof FrgmtLoginNew);

        signIn("2095123456", "123456");
        bridge = openHome();
        open(bridge, "open_scratch_card", CardRechargeFragment.class);
        type(R.id.edt_phone_number, "2095123456");
        type(R.id.edt_card_code, "998877665544");
        click(R.id.btn_nap_cuoc);
        // Three refusals in turn: a used card, an unknown code, then an empty field, which is
        // rejected locally with the validation string.
        GatewayRule.waitFor(() -> dialogText().contains("This card has already been used"));
        type(R.id.edt_card_code, "123123123123");
        click(R.id.btn_nap_cuoc);
        GatewayRule.waitFor(() -> dialogText().contains("The card code is not valid"));
        type(R.id.edt_card_code, "");
        click(R.id.btn_nap_cuoc);
        GatewayRule.waitFor(() -> dialogText().contains(home.getString(R.string.msg_validate_card_code)));
        // None of the refusals changes the balance.
        assertEquals(45000, ((Number) subscriber("2095123456").get("mainAcc")).intValue());
    }

    // ---------------------------------------------------------------- scan a card to dial it

    @Test
    public void aScannedCardIsDialledWithTheTopUpCode() {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        open(bridge, "open_scan_scratch_card", ZXingScanFragment.class);
        ((ZXingScanFragment) current()).handleResult(new Result("*199*112233445566#", null, null, BarcodeFormat.QR_CODE));
        // The scanned code is dialled at once through ACTION_CALL, which setUp's CALL_PHONE grant
        // permits.
        Intent call = started(Intent.ACTION_CALL);
        // The scanned "*199*" prefix is replaced with "*121*" around the same card number.
        assertEquals("*121*112233445566#", call.getData().getSchemeSpecificPart());
        // After dialling, the scanner closes and the home page is current again.
        GatewayRule.waitFor(() -> current() instanceof WebViewFragment);
    }

    // ---------------------------------------------------------------- change to a 4G SIM

    private void confirmSimChange() {
        // The confirmation dialog must echo the typed serial before its Send button, found by
        // label, is tapped.
        click(R.id.btn_doi_sim_detail);
        GatewayRule.waitFor(() -> dialogText().contains("8985602400000001"));
        tap(find(dialog().getWindow().getDecorView(), home.getString(R.string.label_dlg_send)));
        // Sending the confirmation triggers an OTP to the signed-in number and shows the OTP
        // dialog.
        GatewayRule.waitFor(() -> dialog() instanceof OtpDialog);
    }

    private void enterOtp(String otp) {
        OtpDialog otpDialog = (OtpDialog) dialog();
        ((EditText) otpDialog.findViewById(R.id.input_otp_code)).setText(otp);
        otpDialog.findViewById(R.id.btn_positive).performClick();
        GatewayRule.waitFor(() -> true);
    }

    @Test
    public void aSimChangeNeedsTheOtpSentToTheNumber() {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        open(bridge, "open_change_sim_3g_4g", SimChangeFragment.class);
        type(R.id.edt_number, "2096000001");
        type(R.id.edt_serial, "8985602400000001");
        confirmSimChange();
        String otp = gateway.gateway.lastOtp("2095123456");
        // Picks a code that differs from the issued one: 000000, or 111111 if the issued code is
        // 000000.
        enterOtp(otp.equals("000000") ? "111111" : "000000");
        GatewayRule.waitFor(() -> dialogText().contains("Wrong OTP"));
        // A wrong OTP must leave no SIM serial on the subscriber.
        assertNull(subscriber("2095123456").get("simSerial"));

        // Confirming again issues a fresh OTP, which lastOtp then returns.
        confirmSimChange();
        enterOtp(gateway.gateway.lastOtp("2095123456"));
        GatewayRule.waitFor(() -> current() instanceof WebViewFragment);
        assertTrue(dialogText().contains("now uses the new 4G SIM"));
        // The subscriber takes the new serial, and the kit in the seeded table is marked as used
        // by this number.
        assertEquals("8985602400000001", subscriber("2095123456").get("simSerial"));
        assertEquals("2095123456", seed("simKits", "8985602400000001").get("usedBy"));
    }

    // ---------------------------------------------------------------- find a shop

    /** The shop rows the list shows (rows on their way out left aside), by name. */
    private Map<String, View> storeRows() {
        // LinkedHashMap keeps on-screen order, so storeNames reflects the list's order.
        Map<String, View> rows = new java.util.LinkedHashMap<>();
        androidx.recyclerview.widget.RecyclerView list = view(R.id.recycleview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            // Adapter position -1 marks a row being animated out; position 0 is left out as well.
            if (name != null && list.getChildAdapterPosition(list.getChildAt(i)) > 0) {
                rows.put(name.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> storeNames() {
        return new ArrayList<>(storeRows().keySet());
    }

    private void pick(int button, String name) {
        View header = view(button);
        long now = SystemClock.uptimeMillis();
        // Only a release is sent to the header; it opens the picker on the release alone.
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        GatewayRule.waitFor(() -> current() instanceof ProvincePickFragment && current().getView() != null
                && find(current().getView(), name) != null);
        // Clicks the whole list row that holds the label, so the row's own click handler runs.
        row(find(current().getView(), name)).performClick();
        GatewayRule.waitFor(() -> current() instanceof FindStoreFragment);
    }

    /** The list row that holds this view. */
    private static View row(View v) {
        // Climbs parents until the direct child of a RecyclerView; the view must lie inside a
        // list.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void withoutALocationTheShopsOfAPickedDistrictAreListedAndOneCanBeCalled() {
        // With location off, the screen cannot sort by distance and lists shops by area.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        open(bridge, "open_unitel_shop", FindStoreFragment.class);
        // The screen asks to turn location on, and lists the capital's shops meanwhile.
        GatewayRule.waitFor(() -> dialogText().contains(home.getString(R.string.msg_turn_on_gps)));
        // Before any pick, the default area lists five shops.
        GatewayRule.waitFor(() -> storeNames().size() == 5);
        assertTrue(storeNames().contains("Unitel Sisattanak"));

        // Picking the province narrows the list to one shop, and picking the district keeps it
        // there.
        pick(R.id.btn_search_province, "Champasak");
        GatewayRule.waitFor(() -> storeNames().equals(List.of("Unitel Pakse")));
        pick(R.id.btn_search_district, "Pakse");
        assertEquals("Pakse", text(R.id.value_distric));
        GatewayRule.waitFor(() -> storeNames().equals(List.of("Unitel Pakse")));

        storeRows().get("Unitel Pakse").performClick();
        GatewayRule.waitFor(() -> current() instanceof StoreDetailFragment && current().getView() != null);
        assertEquals("Road 13 South, Pakse", text(R.id.txt_address));
        assertEquals("2095990006", text(R.id.txt_phone_num));
        // The call confirmation dialog's button, found by label, starts a dial intent for the
        // shop's number.
        click(R.id.btn_call_shop);
        tap(find(dialog().getWindow().getDecorView(), home.getString(R.string.label_btn_call_now)));
        assertEquals(Uri.parse("tel:2095990006"), awaitStarted(Intent.ACTION_DIAL).getData());
    }

    @Test
    public void aLocationFixListsTheNearestShopsFirst() throws Exception {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        open(bridge, "open_unitel_shop", FindStoreFragment.class);
        GatewayRule.waitFor(() -> true);
        // Google's location client can't run here: the fix is handed to the listener it calls.
        Field adapter = FindStoreFragment.class.getDeclaredField("storeAdapter");
        adapter.setAccessible(true);
        Field listener = FindStoreAdapter.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((FindStoreAdapter.StoreSelectionListener) listener.get(adapter.get(current()))).onLocationUpdated(17.9635, 102.6085);
        // All seven shops are listed after the fix, nearest first; the shop in the far province
        // comes last.
        GatewayRule.waitFor(() -> storeNames().size() == 7);
        assertEquals(List.of("Unitel Fa Ngum", "Unitel Chanthabouly Centre", "Unitel Sikhottabong"), storeNames().subList(0, 3));
        assertEquals("Unitel Pakse", storeNames().get(6));
    }

    // ---------------------------------------------------------------- package transfer

    @Test
    public void packageTransferOpensThePortalForPrepaidAndTheChoiceForPostpaid() {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        // The portal address carries the customer's id and name, so subMainInfo must have arrived
        // first.
        GatewayRule.waitFor(() -> UserSession.getInstance().subMainInfo != null);
        open(bridge, "open_change_pre_post", ImageUploadWebFragment.class);
        String sessionId = UserSession.getInstance().userLogin.sessionId;
        // For this account the portal opens directly with type=0; apiKey is empty here.
        assertEquals("https://portal.carrier.example:9009/webview/package-transfer/?apiKey=&isdn=2095123456"
                + "&username=Somchai+Phommavong&language=en&sessionId=" + sessionId + "&cusId=1000234561&type=0",
                shadowOf(web()).getLastLoadedUrl());
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "https://elsewhere.example/")); // to the browser
        assertEquals(Uri.parse("https://elsewhere.example/"), started(Intent.ACTION_VIEW).getData());

        // signed out as the More tab's log out leaves it: a saved login would sign in again by itself
        UserSession.getInstance().clearSession(true);
        // This account gets the choice screen instead, and its transfer button opens the portal
        // with type=1.
        signIn("2099876543", "abc12345");
        bridge = openHome();
        // Waits for this account's custId, so the address is not built from the previous session's
        // info.
        GatewayRule.waitFor(() -> UserSession.getInstance().subMainInfo != null && "1000876543".equals(UserSession.getInstance().subMainInfo.custId));
        open(bridge, "open_change_pre_post", FrgmtPkgTransfer.class);
        assertEquals(View.VISIBLE, view(R.id.tracking_order).getVisibility());
        click(R.id.pkg_transfer);
        GatewayRule.waitFor(() -> current() instanceof ImageUploadWebFragment);
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("&cusId=1000876543&type=1"));
    }

    // ---------------------------------------------------------------- web shop, speed test, U-Money

    @Test
    public void theShopAndSpeedTestOpenInTheWebScreenAndUmoneyInItsTab() {
        signIn("2095123456", "123456");
        JsBridge bridge = openHome();
        GatewayRule.waitFor(() -> UserSession.getInstance().subMainInfo != null);
        UserSession session = UserSession.getInstance();
        open(bridge, "open_shop", FrgmtWebView.class);
        assertEquals("https://carrier.example/shop-online?cusId=1000234561&sessionId=" + session.userLogin.sessionId
                + "&token=" + session.userLogin.token + "&language=en", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        // The screen's button shows the online_shop string in upper case.
        assertEquals(home.getString(R.string.online_shop).toUpperCase(), text(R.id.btn_install));
        // The exit button is press-animated, so it needs a real press and release to return to the
        // home page.
        tap(view(R.id.btn_exit));
        GatewayRule.waitFor(() -> current() instanceof WebViewFragment);

        open(bridge, "open_speed_test", FrgmtWebView.class);
        assertEquals("https://speedtest.net", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());

        bridge.callNative("open_umoney");
        // open_umoney switches the tab host to index 2. Its indicator is the view tab3, and its
        // activity must show FrgmtTabUmoney.
        GatewayRule.waitFor(() -> main.getTabHost().getCurrentTab() == 2);
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        GatewayRule.waitFor(() -> ((BaseFragmentActivity) tab).getCurrentFragment() instanceof FrgmtTabUmoney);
        assertTrue(main.findViewById(R.id.tab3).isSelected());
    }
}
