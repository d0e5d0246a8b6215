/*
 * Drives ActivityLogin's screens by view id and checks the outcome in UserSession, the login cache
 * and the GatewayServer's state. openLogin stores the activity in host, and current and view read
 * the fragment host shows at each call, so the same id resolves in whichever screen is on top.
 * click performs a click and runs the looper once, while waitFor covers answers that take longer.
 * started drains the record of started activities, which mainOpened uses to tell that a sign-in
 * reached ActivityMain.
 */
package com.mq.myvtg.fragment.account;

import static com.mq.myvtg.GatewayRule.findText;
import static com.mq.myvtg.GatewayRule.tapDialogButton;
import static com.mq.myvtg.GatewayRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.tabmore.MoreFragment;
import com.mq.myvtg.model.ModelUserLogin;
import com.telnemex.app.myunitel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Sign-in and account jobs, from ActivityLogin's sign-in screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    private Activity host;

    private Activity openLogin() {
        host = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // view() reads the current fragment, so nothing may be typed until FrgmtLoginNew is
        // current.
        GatewayRule.waitFor(() -> current() instanceof FrgmtLoginNew);
        return host;
    }

    private Fragment current() {
        return ((BaseFragmentActivity) host).getCurrentFragment();
    }

    private <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        GatewayRule.waitFor(() -> true);
    }

    private boolean mainOpened() {
        return started(host, ActivityMain.class);
    }

    /** Whether the app has started that activity since the last look (drains the record). */
    private static boolean started(Activity from, Class<?> activity) {
        boolean found = false;
        // getNextStartedActivity removes each Intent it returns, so the loop empties the record;
        // using |= instead of returning early keeps draining after a match, so the next call sees
        // only later starts. Example: after starts of ActivityMain and then another activity, the
        // method returns true, and a second call returns false.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            found |= activity.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    private Map<?, ?> sessions() {
        return (Map<?, ?>) gateway.gateway.state().get("sessions");
    }

    private void signIn(String number, String password) {
        openLogin();
        type(R.id.input_phone_no, number);
        type(R.id.input_pwd, password);
        click(R.id.btn_login);
        // A sign-in counts as done when ActivityLogin starts ActivityMain, and that start is
        // drained by the check.
        GatewayRule.waitFor(this::mainOpened);
    }

    @Test
    public void signInWithNumberAndPassword() {
        signIn("2095123456", "123456");
        assertEquals("2095123456", UserSession.getInstance().userLogin.username);
        assertNotNull(ModelUserLogin.loadFromCache(host));
        // One sign-in leaves exactly one session in the gateway.
        assertEquals(1, sessions().size());
    }

    @Test
    public void aWrongPasswordShowsTheGatewaysMessageAndAnEmptyNumberIsNotSent() {
        openLogin();
        type(R.id.input_phone_no, "2095123456");
        type(R.id.input_pwd, "nope");
        click(R.id.btn_login);
        // The dialog must show the gateway's own message text, and UserSession must keep no user.
        GatewayRule.waitFor(() -> dialogText().contains("Wrong phone number or password"));
        assertNull(UserSession.getInstance().userLogin);

        type(R.id.input_phone_no, "");
        type(R.id.input_pwd, "123456");
        click(R.id.btn_login);
        // The empty-number warning is checked right after click's single looper pass, and the
        // empty session table shows that no sign-in reached the gateway.
        assertTrue(dialogText().contains(host.getString(R.string.msg_warning_enter_phone_number)));
        assertTrue(sessions().isEmpty());
        // mainOpened has not been drained earlier in this test, so this covers every start since
        // it began.
        assertTrue(!mainOpened());
    }

    @Test
    public void signInAnFtthAccount() {
        openLogin();
        // Switching to the FTTH tab shows its underline; the FTTH sign-in is then kept in
        // ftthLogin and in its own cache, not in userLogin.
        click(R.id.ftth);
        assertEquals(View.VISIBLE, view(R.id.bottomLine_ftth).getVisibility());
        type(R.id.input_phone_no, "FTTH0012345");
        type(R.id.input_pwd, "ftth1234");
        click(R.id.btn_login);
        GatewayRule.waitFor(this::mainOpened);
        assertEquals("FTTH0012345", UserSession.getInstance().ftthLogin.username);
        assertNotNull(ModelUserLogin.loadFromCacheFTTH(host));
    }

    @Test
    public void otpSignInRefusesAWrongCodeAndTakesTheResentOne() {
        openLogin();
        type(R.id.input_phone_no, "2095123456");
        click(R.id.sign_in_3g_4g);
        GatewayRule.waitFor(() -> current() instanceof FrgmtLoginOtp);
        String first = gateway.gateway.lastOtp("2095123456");
        assertNotNull(first);

        // The wrong code is made to differ from the sent one: if the gateway sent 000000 the test
        // types 111111, otherwise 000000.
        type(R.id.input_otp_code, first.equals("000000") ? "111111" : "000000");
        click(R.id.btn_login);
        GatewayRule.waitFor(() -> dialogText().contains("Wrong OTP"));
        assertTrue(!mainOpened());

        click(R.id.btn_resend);
        // Resending is finished once the button shows again and the gateway's latest OTP differs
        // from the first, so the code typed next is the new one.
        GatewayRule.waitFor(() -> view(R.id.btn_resend).getVisibility() == View.VISIBLE
                && !first.equals(gateway.gateway.lastOtp("2095123456")));
        type(R.id.input_otp_code, gateway.gateway.lastOtp("2095123456"));
        click(R.id.btn_login);
        GatewayRule.waitFor(this::mainOpened);
        assertEquals("2095123456", UserSession.getInstance().userLogin.username);
    }

    @Test
    public void aLaterStartSignsInAgainWithTheSavedToken() {
        signIn("2095123456", "123456");
        String firstSession = UserSession.getInstance().userLogin.sessionId;
        // Dropping the UserSession instance clears the in-memory login as a new process would,
        // leaving only the cached one.
        UserSession.setInstance(null);

        openLogin(); // the app starts again: the saved token signs in
        GatewayRule.waitFor(this::mainOpened);
        // The cached token must yield a new session id that the gateway holds, not a reuse of the
        // first.
        assertNotEquals(firstSession, UserSession.getInstance().userLogin.sessionId);
        assertTrue(sessions().containsKey(UserSession.getInstance().userLogin.sessionId));
    }

    @Test
    public void forgotPasswordSendsAnOtpThenANewPassword() {
        openLogin();
        type(R.id.input_phone_no, "2099887766");
        click(R.id.tv_reset_pwd);
        GatewayRule.waitFor(() -> current() instanceof FrgmtForgetPassword);
        click(R.id.btn_continue);
        GatewayRule.waitFor(() -> !view(R.id.input_phone_no).isEnabled()); // the screen asks for the OTP
        type(R.id.input_otp_code, gateway.gateway.lastOtp("2099887766"));
        click(R.id.btn_continue);
        // The test ends once the gateway's stored password for the number differs from the one it
        // was seeded with.
        GatewayRule.waitFor(() -> !"pass2024".equals(gateway.gateway.subscriber("2099887766").get("password")));
    }

    @Test
    public void signUpAfterAcceptingThePolicy() {
        openLogin();
        click(R.id.signup_layout);
        // btn_accept is tapped only after it turns enabled on the policy screen.
        GatewayRule.waitFor(() -> current() instanceof FrgmtPolicy && view(R.id.btn_accept).isEnabled());
        click(R.id.btn_accept);
        GatewayRule.waitFor(() -> current() instanceof SignUpFragment);
        type(R.id.input_phone_no, "2091234567");
        type(R.id.input_pwd, "secret123");
        type(R.id.input_confirm_pwd, "secret123");
        click(R.id.btn_signup);
        GatewayRule.waitFor(() -> !view(R.id.input_phone_no).isEnabled()); // the screen asks for the OTP
        type(R.id.input_otp_code, gateway.gateway.lastOtp("2091234567"));
        // The first btn_signup asks for an OTP and the second sends it; the subscriber must then
        // exist with the password typed in.
        click(R.id.btn_signup);
        GatewayRule.waitFor(() -> gateway.gateway.subscriber("2091234567") != null);
        assertEquals("secret123", gateway.gateway.subscriber("2091234567").get("password"));
    }

    @Test
    public void logOutFromTheMoreTabReturnsToSignIn() {
        signIn("2095123456", "123456");
        // With the login now cached, StartTest.start goes from ActivityFirst to ActivityMain
        // already signed in.
        ActivityMain main = StartTest.start();
        main.findViewById(R.id.tab5).performClick();
        GatewayRule.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null);
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        Fragment root = ((BaseFragmentActivity) more).getCurrentFragment();
        assertTrue(root instanceof MoreFragment);
        String label = more.getString(R.string.label_more_logout);
        RecyclerView menu = root.getView().findViewById(R.id.recycle_genaral_info);
        // The menu's adapter is filled after the fragment appears, so the row count is waited for
        // before scrolling to the last row.
        GatewayRule.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1); // the account rows end the menu
        GatewayRule.waitFor(() -> findText(root.getView(), label) != null);
        View row = findText(root.getView(), label);
        while (!row.hasOnClickListeners()) { // the row: the label sits in the row's icon-and-name part
            row = (View) row.getParent();
        }
        row.performClick();
        GatewayRule.waitFor(() -> dialogText().contains(more.getString(R.string.msg_confirm_logout)));
        tapDialogButton(more.getString(R.string.label_ok));
        // Logging out must start ActivityLogin from the More tab, end the gateway session and
        // clear the cached login.
        GatewayRule.waitFor(() -> started(more, ActivityLogin.class));
        assertTrue(sessions().isEmpty());
        assertNull(ModelUserLogin.loadFromCache(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void switchingTheLanguageShowsLaoStrings() {
        openLogin();
        String english = ((EditText) view(R.id.input_phone_no)).getHint().toString();
        click(R.id.layout_language);
        // String.valueOf copes with a null hint while the screen rebuilds; the wait ends once the
        // hint differs from the English one.
        GatewayRule.waitFor(() -> !english.equals(String.valueOf(((EditText) view(R.id.input_phone_no)).getHint())));
        assertEquals("lo", UserSession.getInstance().language);
        // host.getString now resolves in the switched language, so it must equal the hint the
        // screen shows.
        assertEquals(host.getString(R.string.label_enter_phone_number),
                ((EditText) view(R.id.input_phone_no)).getHint().toString());
    }
}
