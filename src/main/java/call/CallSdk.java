/*
 * Process-wide entry point that opens a ChatFragment for a named user. Its single instance is
 * built when the class loads and starts with a DefaultCallConfig. init must store a
 * FragmentManager and a Context before callUser is used, or callUser throws SdkNotInitException.
 */
package call;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.chat.ui.ChatFragment;
import call.config.CallConfig;
import call.config.DefaultCallConfig;

public class CallSdk {
    public static CallSdk instance;

    private CallConfig config;
    private boolean initialized;
    private FragmentManager fragmentManager;
    private Context context;

    static {
        // Eager creation in the static initializer sets instance before any caller can read it.
        instance = new CallSdk();
    }

    private CallSdk () {
        initialized = false;
        config = new DefaultCallConfig();
    }

    public CallConfig getConfig() {
        return this.config;
    }

    /**
     * A second call replaces both stored objects, and callUser uses whichever were stored last.
     */
    public void init(FragmentManager fragmentManager, Context context) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.initialized = true;
    }

    public void setConfig(DefaultCallConfig config) {
        this.config = config;
    }

    public void callUser (String user) throws SdkNotInitException {
        if (!this.initialized) {
            throw new SdkNotInitException("SDK IS NOT INIT");
        }
        // Each call builds a new fragment from the context passed to init.
        ChatFragment chatFragment = new ChatFragment(context);
        chatFragment.setUserName(user);
        chatFragment.show(fragmentManager, null);

    }
}
