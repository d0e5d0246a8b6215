package com.mq.myvtg.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telnemex.app.myunitel.R;

/**
 * The subscribe button of a service / service package, and the service groups that the services
 * screens treat apart (by group code).
 */
public class ButtonStateHelper {
    /** Group of the value added services (a card per VAS type, subscribed from the list). */
    public static final String GROUP_VAS = "VAS";
    /** Group of the home internet (FTTH) offers, ordered instead of subscribed. */
    public static final String GROUP_FTTH = "FTTH";
    /** Group that sells phone numbers (opens the SIM number shop). */
    public static final String GROUP_BUY_NUMBER = ServiceRequestType.MuaSo.getCode();

    /**
     * isRegisterAble 1: the button is shown, "subscribed" when the user has the package (a click then
     * offers to cancel it), else "subscribe". Any other isRegisterAble hides it (not sold in the app).
     */
    public static void applyRegisterState(Context context, int isRegisterAble, boolean registered, Button button) {
        if (button == null) {
            return;
        }
        if (isRegisterAble != 1) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        button.setText(registered ? R.string.label_btn_services_subscribed : R.string.label_btn_services02_subscribe);
    }

    /** As applyRegisterState for a service state (0 not subscribed, 1 subscribed, 2 being processed). */
    public static void applyState(Context context, int isRegisterAble, int state, Button button) {
        if (button != null && isRegisterAble == 1 && state == 2) {
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.label_services03_btn_processing);
            button.setEnabled(false);
            return;
        }
        applyRegisterState(context, isRegisterAble, state != 0, button);
    }

    public static boolean isVasGroup(String groupCode) {
        return GROUP_VAS.equalsIgnoreCase(groupCode);
    }

    public static boolean isFtthGroup(String groupCode) {
        return GROUP_FTTH.equalsIgnoreCase(groupCode);
    }

    public static boolean isBuyNumberGroup(String groupCode) {
        return GROUP_BUY_NUMBER.equalsIgnoreCase(groupCode);
    }

    /**
     * Groups whose services are subscribed straight from the list (VAS): their detail page shows the
     * service without the packages row.
     */
    public static boolean isSubscribable(String groupCode) {
        return isVasGroup(groupCode);
    }
}
