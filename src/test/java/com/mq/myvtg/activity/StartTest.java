/*
 * Checks the launch path and ActivityMain's tabs against a GatewayServer that GatewayRule starts
 * for each test. start() drives ActivityFirst, takes the Intent it started and builds ActivityMain
 * from that same Intent; AccountTest, FtthTest and AppStart reuse it. rootOf reads the fragment
 * shown by whichever tab activity LocalActivityManager has current, and the tests compare it with
 * ROOTS.
 */
package com.mq.myvtg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.GatewayRule;
import com.mq.myvtg.WebViewFragment;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.entertainment.game.FrgmtGames;
import com.mq.myvtg.fragment.tabmore.MoreFragment;
import com.mq.myvtg.fragment.tabnotification.FrgmtTabNotifications;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.model.ModelUserLogin;
import com.telnemex.app.myunitel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The start: ActivityFirst opens ActivityMain, whose five tabs put up their root screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * TAB_IDS and ROOTS are parallel: index i pairs a tab's view id with the fragment class its
     * root screen must be.
     */
    static final int[] TAB_IDS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
    static final Class<?>[] ROOTS = {WebViewFragment.class, FrgmtGames.class, FrgmtTabUmoney.class,
            FrgmtTabNotifications.class, MoreFragment.class};

    @Before
    public void freshStart() {
        // The flag is static, so it is cleared before each test to begin as a fresh process would.
        FrgmtLoginNew.forceUpdateShown = false;
    }

    /** Launches ActivityFirst the way the launcher does and follows it to ActivityMain. */
    public static ActivityMain start() {
        Activity first = Robolectric.buildActivity(ActivityFirst.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Building ActivityMain from the captured Intent keeps whatever extras ActivityFirst put
        // in it.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        GatewayRule.waitFor(() -> true);
        return main;
    }

    static Fragment rootOf(ActivityMain main) {
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        // Throws ClassCastException if the current tab activity is not a BaseFragmentActivity.
        return ((com.mq.myvtg.base.BaseFragmentActivity) tab).getCurrentFragment();
    }

    @Test
    public void startReachesMainWithFiveTabsAndTheHomeScreen() {
        ActivityMain main = start();
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(rootOf(main) instanceof WebViewFragment);
        TextView firstLabel = main.findViewById(R.id.tab1).findViewById(R.id.tab_label);
        assertEquals(main.getString(R.string.label_tab_01), firstLabel.getText().toString());
        assertTrue(main.findViewById(R.id.tab1).isSelected());
    }

    @Test
    public void tappingEachTabShowsItsRootScreen() {
        ActivityMain main = start();
        // Walks from the last tab down to the first: start leaves tab 0 selected, so every click
        // changes the tab, including the final one back to tab 0.
        for (int i = TAB_IDS.length - 1; i >= 0; i--) {
            main.findViewById(TAB_IDS[i]).performClick();
            GatewayRule.waitFor(() -> true);
            assertEquals(i, main.getTabHost().getCurrentTab());
            assertTrue(main.findViewById(TAB_IDS[i]).isSelected());
            assertTrue(ROOTS[i].getSimpleName(), ROOTS[i].isInstance(rootOf(main)));
        }
        main.getLocalActivityManager().dispatchDestroy(true); // as the host's destroy ends its tabs
        // Once the tab activities are destroyed, no receiver whose first action holds that
        // substring may still be registered, so each tab must unregister what it registered; only
        // getAction(0) of each filter is checked.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().getAction(0), receiver.getIntentFilter().getAction(0).contains(".Action.ACTION_"));
        }
    }

    static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheSameVersionNone() {
        start();
        // The first start uses the gateway's default latest version; waiting on the flag makes
        // sure the version check has answered before asserting that no dialog showed.
        GatewayRule.waitFor(() -> FrgmtLoginNew.forceUpdateShown); // the check has answered
        assertNull(updateDialog());

        FrgmtLoginNew.forceUpdateShown = false; // a later run of the app starts with it unset
        // With the gateway's latest version changed, the second start must show a MessageDialog
        // that can't be cancelled.
        gateway.gateway.setLatestVersion(302, 1);
        start();
        GatewayRule.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertFalse("a forced update can't be dismissed", shadowOf(dialog).isCancelable());
    }

    @Test
    public void anExpiredSessionSignsOutAndShowsSignIn() {
        ModelUserLogin stale = new ModelUserLogin();
        // A cached login whose session and token the gateway does not know, so it is refused; the
        // app must then clear UserSession's login and bring back FrgmtLoginNew.
        stale.json = "{\"username\":\"2095123456\",\"sessionId\":\"gone\",\"token\":\"gone\",\"userType\":\"0\"}";
        ModelUserLogin.saveToCache(RuntimeEnvironment.getApplication(), stale);
        ActivityMain main = start();
        GatewayRule.waitFor(() -> rootOf(main) instanceof FrgmtLoginNew);
        assertNull(UserSession.getInstance().userLogin);
    }
}
