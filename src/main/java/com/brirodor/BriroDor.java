/*
 * Holds one shared instance that keeps a fragment manager and a Config, and opens the dial, chat,
 * selection and video call dialog fragments through that manager. init must run before any show
 * method, because each one checks the init flag and throws InitSDKExeption otherwise. The setters
 * write into whichever Config object is current. Choosing live or sandbox replaces that object and
 * drops values set before. One listener slot passes token-invalid notices to the host.
 */
package com.brirodor;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.brirodor.configs.Config;
import com.brirodor.configs.LiveConfig;
import com.brirodor.configs.SandboxConfig;
import com.brirodor.frgmnt.FrgmtChat;
import com.brirodor.frgmnt.FrgmtDial;
import com.brirodor.frgmnt.FrgmtSelection;
import com.brirodor.frgmnt.FrgmtVideoCall;

public class BriroDor {
    private static final String NOT_INIT_SDK = "SDK IS NOT INIT";
    /**
     * Created eagerly with the private constructor when the class loads; the field is public and
     * not final, so any caller can read or reassign it.
     */
    public static BriroDor instance = new BriroDor();
    private boolean isInit = false;
    private FragmentManager manager;
    private Context context;
    /**
     * Live settings are the default until setSanboxConFig is called.
     */
    private Config config = new LiveConfig();

    private BriroDor() {
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Calling this again overwrites the stored manager and context; nothing here sets the flag
     * back to false.
     */
    public void init(FragmentManager supportFragmentManager, Context context) {
        this.manager = supportFragmentManager;
        this.context = context;
        this.isInit = true;
    }

    public void setAccountConfig(String accId, String code) {
        config.accountId = accId;
        config.hashingKey = code;
    }

    public void setDefaultBaseUrl(String url) {
        config.baseUrl = url;
    }

    public void setDefaultChat(String htmldomain, String chatUrl) {
        config.chatUrl = chatUrl;
        config.domainHtml = htmldomain;
    }

    public void setDefaultDomain(String sipProxy) {
        config.sipProxy = sipProxy;
    }

    /**
     * Creates a fresh config object, so account, URL, chat and domain values set earlier are lost;
     * pick the environment before calling the setters.
     */
    public void setLiveConFig() {
        config = new LiveConfig();
    }

    public void setSanboxConFig() {
        config = new SandboxConfig();
    }

    /**
     * Each call builds a new fragment and shows it with a null tag, so repeated calls can stack
     * several dialogs.
     */
    public void showCallFragment(String strSipEx) throws InitSDKExeption {
        if (!isInit) {
            throw new InitSDKExeption(NOT_INIT_SDK);
        }
        FrgmtDial frgmtDial = new FrgmtDial();
        frgmtDial.setApiUserName(strSipEx);
        frgmtDial.show(manager, null);
    }

    public void showChatView(String userName) throws InitSDKExeption {
        if (!isInit) {
            throw new InitSDKExeption(NOT_INIT_SDK);
        }
        FrgmtChat frgmtChat = new FrgmtChat();
        frgmtChat.setUserName(userName);
        frgmtChat.show(manager, null);
    }

    public void showSelectionFragment(String strSipEx) throws InitSDKExeption {
        if (!isInit) {
            throw new InitSDKExeption(NOT_INIT_SDK);
        }
        FrgmtSelection frgmtSelection = new FrgmtSelection();
        frgmtSelection.setApiUserName(strSipEx);
        frgmtSelection.show(manager, null);
    }

    public void showVideoCallFragment(String strSipEx) throws InitSDKExeption {
        if (!isInit) {
            throw new InitSDKExeption(NOT_INIT_SDK);
        }
        FrgmtVideoCall frgmtVideoCall = new FrgmtVideoCall();
        frgmtVideoCall.setApiUserName(strSipEx);
        frgmtVideoCall.show(manager, null);
    }

    //interface
    public interface TokenIvalidListener {
        void tokenIvalid();
    }

    /**
     * Only one listener is kept; setting another replaces it, and passing null removes it.
     */
    private TokenIvalidListener tokenIvalidListener;

    public void setTokenIvalidListener(TokenIvalidListener tokenIvalidListener) {
        this.tokenIvalidListener = tokenIvalidListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void triggerTokenInvalid() {
        if (tokenIvalidListener != null) {
            tokenIvalidListener.tokenIvalid();
        }
    }
}
