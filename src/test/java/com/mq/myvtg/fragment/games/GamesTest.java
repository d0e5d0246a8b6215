/*
 * Drives the games tab under Robolectric against the stub gateway held by GatewayRule. Each test
 * signs in or stays a guest through openGames, taps a grid row with tap, and opens any activity
 * the app started as a freshly built instance with follow. Because follow and openGames reassign
 * host, every later current and view lookup reads the newest screen. Assertions check both the
 * visible UI and the gateway's state maps (luckyDraw, xbox, sessions, subscribers) to confirm what
 * the server recorded. phone and back switch real view animations on and off around each test, and
 * a fake accelerometer lets shake feed sensor events to the lucky draw's listener.
 */
package com.mq.myvtg.fragment.games;

import static com.mq.myvtg.GatewayRule.dialogText;
import static com.mq.myvtg.GatewayRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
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
import com.mq.myvtg.activity.StartTest;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.dialog.LuckyGiftDialog;
import com.mq.myvtg.fragment.FrgmtWebView;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.entertainment.game.FrgmtGames;
import com.mq.myvtg.fragment.entertainment.game.WebGameActivity;
import com.mq.myvtg.fragment.lucky.LuckyHistoryFragment;
import com.mq.myvtg.fragment.lucky.LuckyRulesFragment;
import com.mq.myvtg.fragment.lucky.LuckyWheelFragment;
import com.mq.myvtg.fragment.xbox.XboxDetailFragment;
import com.mq.myvtg.fragment.xbox.XboxGameFragment;
import com.mq.myvtg.fragment.xbox.XboxHistoryFragment;
import com.mq.myvtg.fragment.xbox.XboxRulesFragment;
import com.telnemex.app.myunitel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Games tab (tab 2): the game grid, lucky draw, Xbox vault game, web games and partner apps. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * JUnit runs this rule around each test; it supplies the stub gateway whose state and
     * subscriber records the assertions read.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Kept so tests can reach the tab bar and its local activity manager after StartTest.start has
     * built it.
     */
    private ActivityMain main;
    /**
     * The activity whose current fragment current and view read. openGames and follow reassign it,
     * so the helpers always look at the latest screen.
     */
    private Activity host;
    /**
     * Registered with the shadow SensorManager in phone; shake builds its events from this sensor,
     * so only listeners for this sensor receive them.
     */
    private Sensor accelerometer;

    @Before
    public void phone() {
        // the phone's sounds (1 s each) and its accelerometer
        // view animations run on drawing, as on a phone (the Xbox vault's endless pulse restarts its
        // animations from their end listeners, which Robolectric's own runner repeats without end)
        ShadowView.setUseRealViewAnimations(true);
        // Every media source reports a 1000 ms duration, so any sound the screens play can prepare
        // and complete without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Added before any activity is built, so the draw screen finds an accelerometer when it
        // asks the SensorManager for one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
    }

    @After
    public void back() {
        // The flag is static, so it is reset here to keep it from carrying into later test
        // classes.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Signs in (number null: a guest), starts the app and opens tab 2; waits for the grid. */
    private RecyclerView openGames(String number, String password) {
        // A null number skips the login screen, so no session exists and the app treats the user
        // as a guest.
        if (number != null) {
            host = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            // The login fragment attaches asynchronously; waiting first keeps the following
            // findViewById calls from hitting a null root.
            GatewayRule.waitFor(() -> current() instanceof FrgmtLoginNew);
            ((EditText) view(R.id.input_phone_no)).setText(number);
            ((EditText) view(R.id.input_pwd)).setText(password);
            view(R.id.btn_login).performClick();
            // A successful login shows up as a recorded start of ActivityMain. started drains that
            // record, so later started calls only see newer starts.
            GatewayRule.waitFor(() -> started(ActivityMain.class) != null);
        }
        // The recorded start is not launched by Robolectric, so the main activity is built here
        // separately.
        main = StartTest.start();
        main.findViewById(R.id.tab2).performClick();
        // A condition that is already true just lets the looper run pending work, so the tab
        // switch settles before the tab's activity is read.
        GatewayRule.waitFor(() -> true);
        // Each tab's content is a child activity of the local activity manager; host is pointed at
        // it so current and view see the games fragment.
        host = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(current() instanceof FrgmtGames);
        RecyclerView grid = view(R.id.recycler);
        // Ten items matches the ten titles checked in the guest test. Waiting for the full count
        // keeps taps from landing on an interim list.
        GatewayRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        return grid;
    }

    private void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled in and the wait runs until it is bound before clicking.
        list.scrollToPosition(position);
        GatewayRule.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        GatewayRule.waitFor(() -> true);
    }

    private Fragment current() {
        // Assumes host is a BaseFragmentActivity; openGames and follow only ever store such
        // activities here.
        return ((BaseFragmentActivity) host).getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Returns null instead of throwing while no fragment or view exists yet, so it can be used
        // inside waitFor conditions.
        View root = current() == null ? null : current().getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        GatewayRule.waitFor(() -> true);
    }

    /** The next activity the app started of that class (drains the record), or null. */
    private static Intent started(Class<?> activity) {
        Intent found = null;
        // Consumes every recorded start. The last match wins, and every other intent, matching or
        // not, is discarded.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (activity.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Opens the activity the app just started, as Android would. */
    private Activity follow(Class<? extends Activity> activity) {
        Intent intent = started(activity);
        assertNotNull(activity.getSimpleName() + " started", intent);
        // Building from the recorded intent hands the new activity the extras the app passed.
        // setup runs it through create, start and resume.
        host = Robolectric.buildActivity(activity, intent).setup().get();
        GatewayRule.waitFor(() -> true);
        return host;
    }

    /** As GatewayRule.waitFor, for screens that animate for a few seconds (wheel, vault). */
    private static void waitLong(BooleanSupplier condition) {
        // Retries GatewayRule.waitFor up to four times (i from 0 to 3). The first three failures
        // are swallowed and the fourth is rethrown, so the total wait is four of waitFor's limits.
        for (int i = 0; ; i++) {
            try {
                GatewayRule.waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
    }



    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so waitFor can wait for a dialog to close.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void shake() {
        // Delivers one reading straight to the listeners registered on the host's SensorManager;
        // the wait then runs whatever those listeners posted.
        shadowOf(host.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {30f, 5f, 9.8f}).build());
        GatewayRule.waitFor(() -> true);
    }

    private Map<?, ?> state(String key) {
        // Casts one entry of the gateway's state to a map; a missing key yields null, so the
        // caller's next get fails.
        return (Map<?, ?>) gateway.gateway.state().get(key);
    }

    private static String webData(WebView web) {
        // Yields an empty string until something is loaded with loadDataWithBaseURL, so contains
        // checks inside waitFor return false instead of throwing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aGuestSeesTheGridAndIsSentToSignInForTheLuckyDrawAndXbox() {
        RecyclerView grid = openGames(null, null);
        String[] titles = {"Lucky shake", "Xbox", "Fruit Link", "Lao Khaen Run", "Mekong Puzzle", "U game", "Gamezz",
                "Coda shop", "iWin", "Elofun"}; // Tuk-Tuk Racer is off on Android
        for (int i = 0; i < titles.length; i++) {
            int position = i;
            // Each row must be scrolled in and bound before its title view can be read.
            grid.scrollToPosition(i);
            GatewayRule.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            assertEquals(titles[i], ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_title)).getText().toString());
        }
        // Positions 0 and 1 are the lucky draw and the vault game. For a guest, each must open the
        // login fragment in place and start no draw activity. Back then returns to the grid before
        // the next tap.
        for (int position = 0; position < 2; position++) {
            tap(grid, position);
            assertTrue(current() instanceof FrgmtLoginNew);
            assertNull(started(ActivityLuckyDraw.class));
            host.onBackPressed();
            GatewayRule.waitFor(() -> current() instanceof FrgmtGames);
        }
    }

    @Test
    public void partnerAppsOpenTheirAddressesInTheWebView() {
        RecyclerView grid = openGames(null, null);
        String[] urls = {"https://ugame.example.com/", "https://gamezz.example.com/", "https://shop.example.com/",
                "https://iwin.example.com/", "https://elofun.example.com/"};
        for (int i = 0; i < urls.length; i++) {
            // Partner rows start at position 5, the sixth title, so urls[i] pairs with the title
            // at 5 + i.
            tap(grid, 5 + i);
            assertTrue(current() instanceof FrgmtWebView);
            WebView web = view(R.id.webView);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            host.onBackPressed();
            GatewayRule.waitFor(() -> current() instanceof FrgmtGames);
        }
    }

    @Test
    public void aGatewayGameOpensWithTheSessionAndClosesOnQuit() throws Exception {
        // Signed in, so the game address can carry a live token and sessionId.
        RecyclerView grid = openGames("2095123456", "123456");
        tap(grid, 2);
        UserSession session = UserSession.getInstance();
        // created only: its loading dialog's endless spots animation never lets Robolectric's looper idle
        Activity game = Robolectric.buildActivity(WebGameActivity.class, started(WebGameActivity.class)).create().get();
        WebView web = game.findViewById(R.id.webview);
        // The address must carry the session's token and sessionId together with the number and
        // language.
        assertEquals("https://games.stub.example/fruit/?token=" + session.userLogin.token + "&isdn=2095123456&language=en&sessionId="
                + session.userLogin.sessionId, shadowOf(web).getLastLoadedUrl());
        // a link to another site opens in the browser; the game's own pages load in the view
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        // The browser intent is read from the game activity's own record of started activities.
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/"), browser.getData());
        // The return value is not checked here; the test only requires that the view loads the
        // same-site address itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://games.stub.example/fruit/level2");
        assertEquals("https://games.stub.example/fruit/level2", shadowOf(web).getLastLoadedUrl());
        // The gateway must know the session that was handed to the game.
        assertTrue(((Map<?, ?>) gateway.gateway.state().get("sessions")).containsKey(session.userLogin.sessionId));

        // Fetches the object the page registered under its script name and calls its method
        // reflectively with a Quit event, as the page's script would; the game activity must then
        // finish.
        Object page = shadowOf(web).getJavascriptInterface("Android");
        page.getClass().getMethod("handleListenerFromJavascrip", String.class).invoke(page, "{\"evt\":\"Quit\"}");
        assertTrue(game.isFinishing());
    }

    @Test
    public void luckyDrawShakeWinsAGiftThenHistoryAndRules() {
        tap(openGames("2095123456", "123456"), 0);
        follow(ActivityLuckyDraw.class);
        assertTrue(current() instanceof LuckyWheelFragment);
        // giftIdMap is read reflectively from the fragment. Both it and the turn count must be
        // loaded before the shake, or the drawn result could arrive before the wheel can map it.
        GatewayRule.waitFor(() -> "Turns left: 3".contentEquals(((TextView) view(R.id.tv_remaining_shake_time)).getText())
                && !((Map<?, ?>) ReflectionHelpers.getField(current(), "giftIdMap")).isEmpty()); // the SIM type has arrived too

        shake();
        // waitLong, because the wheel spins for several seconds before the gift dialog shows.
        waitLong(() -> shownDialog() instanceof LuckyGiftDialog);
        // The gateway keys its draw history by number; one shake must add exactly one entry.
        List<?> won = (List<?>) ((Map<?, ?>) state("luckyDraw").get("history")).get("2095123456");
        assertEquals(1, won.size());
        Map<?, ?> gift = (Map<?, ?>) won.get(0);
        String shown = dialogText();
        // The expected text depends on the gift drawn. Code LUCKY shows the consolation line, and
        // any other code shows "You won" plus its description.
        assertTrue(shown, shown.contains("LUCKY".equals(gift.get("giftCode")) ? "Better luck" : "You won " + gift.get("giftDesc")));
        int turns = ((Number) ((Map<?, ?>) state("luckyDraw").get("turns")).get("2095123456")).intValue();
        // An ADDTURN gift gives the turn back, so 3 remain; any other gift uses one, leaving 2.
        assertEquals("ADDTURN".equals(gift.get("giftCode")) ? 3 : 2, turns);
        assertEquals("Turns left: " + turns, ((TextView) view(R.id.tv_remaining_shake_time)).getText().toString());
        shownDialog().findViewById(R.id.button_close).performClick();
        GatewayRule.waitFor(() -> shownDialog() == null);

        click(R.id.btn_history);
        assertTrue(current() instanceof LuckyHistoryFragment);
        RecyclerView history = view(R.id.recycler_history);
        // One win, so the history list must show exactly one row, which holds the gift's
        // description.
        GatewayRule.waitFor(() -> history.getChildCount() == 1);
        assertTrue(texts(history).contains((String) gift.get("giftDesc")));
        click(R.id.btn_back);

        click(R.id.btn_rule);
        assertTrue(current() instanceof LuckyRulesFragment);
        WebView rules = view(R.id.rules);
        GatewayRule.waitFor(() -> webData(rules).contains("Shake your phone to spin the wheel"));
    }

    @Test
    public void withNoTurnsLeftAShakeIsRefused() {
        // This account starts with no turns, and the screen announces that as soon as it opens.
        tap(openGames("2099887766", "pass2024"), 0);
        follow(ActivityLuckyDraw.class);
        GatewayRule.waitFor(() -> shownDialog() instanceof LuckyGiftDialog);
        assertTrue(dialogText().contains("You have no turns left"));
        shownDialog().findViewById(R.id.button_close).performClick();
        GatewayRule.waitFor(() -> shownDialog() == null);

        shake();
        GatewayRule.waitFor(() -> shownDialog() instanceof LuckyGiftDialog);
        assertTrue(dialogText().contains("You have no turns left"));
        // The refused shake must leave no history entry for this number.
        assertNull(((Map<?, ?>) state("luckyDraw").get("history")).get("2099887766"));
    }

    /** Opens the Xbox game and buys the key in that row; returns the keys' grid. */
    private RecyclerView buyXboxKey(String number, String password, int key) {
        // Row 1 of the grid is the vault game; the detail screen's open button leads to the key
        // list.
        tap(openGames(number, password), 1);
        follow(ActivityXbox.class);
        assertTrue(current() instanceof XboxDetailFragment);
        click(R.id.image_view_open_game);
        assertTrue(current() instanceof XboxGameFragment);
        RecyclerView keys = view(R.id.recycler_view);
        // Waits for the three key rows before tapping the requested one.
        GatewayRule.waitFor(() -> keys.getAdapter() != null && keys.getChildCount() == 3);
        tap(keys, key);
        // The purchase confirmation dialog must appear before its register button is clicked.
        GatewayRule.waitFor(() -> dialogText().contains("Kip?"));
        shownDialog().findViewById(R.id.image_view_register).performClick();
        GatewayRule.waitFor(() -> true);
        return keys;
    }

    @Test
    public void xboxKeyOpensTheVaultThenHistoryAndRules() {
        // Row 1 of the key list is the silver key.
        RecyclerView keys = buyXboxKey("2095123456", "123456", 1);
        assertTrue(texts(keys).contains("Silver key"));
        waitLong(() -> shownDialog() != null && shownDialog().findViewById(R.id.recycler_view_gift) != null);
        // The account's main balance after the silver key is charged.
        assertEquals(35000L, ((Number) gateway.gateway.subscriber("2095123456").get("mainAcc")).longValue());
        List<?> opened = (List<?>) state("xbox").get("opened");
        assertEquals(1, opened.size());
        List<?> gifts = (List<?>) ((Map<?, ?>) opened.get(0)).get("gifts");
        // The opened record holds two gifts, and the gift dialog lists one row per gift, labelled
        // "x" followed by its multiplier.
        assertEquals(2, gifts.size());
        RecyclerView shown = shownDialog().findViewById(R.id.recycler_view_gift);
        GatewayRule.waitFor(() -> shown.getChildCount() == 2);
        for (Object g : gifts) {
            assertTrue(texts(shown).contains("x" + ((Map<?, ?>) g).get("multiplier")));
        }
        shownDialog().findViewById(R.id.image_view_ok).performClick();
        GatewayRule.waitFor(() -> shownDialog() == null);

        click(R.id.image_view_back);
        assertTrue(current() instanceof XboxDetailFragment);
        click(R.id.image_view_history);
        assertTrue(current() instanceof XboxHistoryFragment);
        RecyclerView history = view(R.id.recycler_history_xbox);
        GatewayRule.waitFor(() -> history.getChildCount() == 1);
        // The history row shows the opened record's time string.
        assertTrue(texts(history).contains((String) ((Map<?, ?>) opened.get(0)).get("time")));
        click(R.id.image_view_back);

        click(R.id.image_view_rules);
        assertTrue(current() instanceof XboxRulesFragment);
        WebView rules = view(R.id.webview_rules);
        GatewayRule.waitFor(() -> webData(rules).contains("Buy a key to open the vault"));
    }

    @Test
    public void xboxKeyWithTooLittleBalanceIsRefused() {
        // This account's balance is too low for key 0.
        buyXboxKey("2099887766", "pass2024", 0);
        // getLatestDialog is used rather than shownDialog, because the vault dialog may already be
        // closing when the refusal arrives.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image_view_vault_close));
        waitLong(() -> shownDialog() == null); // the refusal closes the vault; no gift dialog opens
        // No dialog shown during the test may hold the gift list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.recycler_view_gift));
        }
        // The refused purchase leaves the balance at 3000 and adds nothing to the opened list.
        assertEquals(3000L, ((Number) gateway.gateway.subscriber("2099887766").get("mainAcc")).longValue());
        assertTrue(((List<?>) state("xbox").get("opened")).isEmpty());
    }
}
