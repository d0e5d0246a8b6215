/*
 * Turns the result of the addon Register action into the state of the tapped list button, which it
 * reaches through the ChangeConfirmListener that created it. A null result changes nothing. Error
 * code 1000 shows the button as subscribed and disables it; code 0 sets the addon state to 2 and
 * shows the button as processing, disabled.
 */
package com.mq.myvtg.fragment.purchase;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelDoAction;
import com.telnemex.app.myunitel.R;

/**
 * For display result
 */
class ChangeResultCallback implements BaseFragment.ActionCallback {
    final ChangeConfirmListener listener;

    ChangeResultCallback(ChangeConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object obj) {
        // The success flag is not read; only the error code decides, and any code other than 1000
        // or 0 leaves the button as it was.
        if (obj != null) {
            ModelDoAction action = (ModelDoAction) obj;
            if (action.errorCode == 1000) {
                listener.button
                    .setText(R.string.label_btn_services_subscribed);
                listener.button.setEnabled(false);
            } else if (action.errorCode == 0) {//Done action, refresh icons
                listener.addon.state = 2;
                if (listener.addon.state != 2) {
                    listener.button.setText(R.string.label_btn_doigoi);
                    listener.button.setEnabled(true);
                    return;
                }
                listener.button.setText(R.string.label_services03_btn_processing);
                listener.button.setEnabled(false);
            }
        }

    }
}
