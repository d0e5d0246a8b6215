/*
 * Base for full-screen dialog fragments that check the network each time they start. onStart
 * stretches the dialog window to fill the screen and then calls checkNetWorkConnection, which does
 * nothing here and is meant to be overridden. Subclasses can call showNotConnectNetworkDialog to
 * offer a retry or a close. Retry runs the check again. Close goes through doCloseDialog and
 * goBack, which hide the keyboard, clear focus and dismiss. The keyboard and focus helpers log and
 * swallow their own exceptions, so a missing activity or window never stops the dismiss.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import call.ResStyles;
import call.StringIds;
import call.dialog.MessageDialog;
import app.log.Logger;

/**
 * Instances are retained, so fields such as contentView outlive a configuration change, while the
 * dialog and its views are rebuilt.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View contentView;

    public BaseDialogFragment(){
        super();

        // Keep the fragment instance across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Hook run at the end of every onStart and after each Retry tap; the base version does
     * nothing.
     */
    protected void checkNetWorkConnection(){

    }

    protected void clearFocusView(){
        try{
            View view = getActivity().getWindow().getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        }catch (Exception e){
            Logger.logException("", e);
        }
    }

    /**
     * Single exit path used by the offline prompt; subclasses can override it to change how
     * closing works.
     */
    protected void doCloseDialog(){
        goBack();
    }

    protected void goBack(){
        // The keyboard is hidden before dismiss, while the window token of contentView is still
        // attached.
        hideSoftKeyboard();
        dismiss();
    }

    protected void hideSoftKeyboard() {
        try{
            hideSoftKeyboard(contentView);
        }catch (Exception e){
            Logger.logException("", e);
        }
        // Runs even when hiding the keyboard threw, so focus is still cleared.
        clearFocusView();
    }

    protected void hideSoftKeyboard(View view) {
        // A null view, for example when contentView was never set, only logs at debug level and
        // hides nothing.
        if (view == null) {
            Logger.logDebug("BaseFrgmt", "hideSoftKeyboard but view is null");
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getContext().
                getSystemService(getContext().CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, not only when the network is down.
        return ni != null && ni.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, ResStyles.MY_DIALOG);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained fragment, the dismiss message is cleared before the view is torn down.
        // Destroying the view during a configuration change then does not send a dismiss that
        // would end the retained fragment.
        if((dialog != null) && getRetainInstance()){
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Let the dialog fill the whole window.
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown as a plain embedded fragment, so sizing is
        // skipped.
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

        // Runs after the window is sized, so an offline prompt appears over the full-screen
        // dialog.
        checkNetWorkConnection();
    }

    protected void showNotConnectNetworkDialog(){
        try{
            MessageDialog dialog = new MessageDialog(getContext());
            // An empty title leaves only the message and two buttons.
            dialog.setTitle("");
            dialog.setMessage(getString(StringIds.message_error_rconnect_network));
            dialog.setPositiveButton(getString(StringIds.label_btn_try_again),null);
            dialog.setNegativeButton(getString(StringIds.label_btn_close), null);
            dialog.setListener(new MessageDialog.Listener() {
                @Override
                public void onNegative(MessageDialog dialog) {
                    super.onNegative(dialog);
                    // Both Close and the prompt's own close callback end the whole fragment, not
                    // just the prompt.
                    doCloseDialog();
                }

                @Override
                public void onClose(MessageDialog dialog) {
                    super.onClose(dialog);
                    doCloseDialog();
                }

                @Override
                public void onPositive(MessageDialog dialog) {
                    // Retry dismisses this prompt first; if the check still fails, a new prompt is
                    // shown in its place.
                    dialog.dismiss();
                    checkNetWorkConnection();
                }
            });

            dialog.show();
        }catch(Exception e){
            Logger.logException("", e);
        }
    }
}
