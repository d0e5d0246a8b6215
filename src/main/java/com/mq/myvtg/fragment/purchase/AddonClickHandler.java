/*
 * Listens to taps in the addon list of DataPackageFragment2 and, for a subscribe tap, opens a
 * confirmation dialog naming the addon. The dialog's buttons are handled by ChangeConfirmListener,
 * which carries this handler, the addon and the tapped button. This handler shares the fragment's
 * purchasing flag with that listener: the flag is set here and cleared when the dialog is answered
 * or closed.
 */
package com.mq.myvtg.fragment.purchase;

import android.widget.Button;

import com.mq.myvtg.adapter.PurchaseAdapter;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelPurchaseAddAll;
import com.telnemex.app.myunitel.R;

/**
 * Handle change package
 */
class AddonClickHandler implements PurchaseAdapter.OnPurchaseClickListener {
    /**
     * Owning fragment. ChangeConfirmListener also reads and writes its purchasing flag and
     * pendingAddon through this reference.
     */
    final DataPackageFragment2 fragment;

    AddonClickHandler(DataPackageFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Row taps do nothing; only the subscribe button acts.
     */
    @Override
    public void onItemClick(ModelPurchaseAddAll item, int position) {

    }

    @Override
    public void onSubscribeClick(Button button,
                                 final ModelPurchaseAddAll addon,
                                 int position) {


        //Avoid multiple clicks while a confirmation is open
        if (fragment.purchasing) return;
        // The flag stays true until ChangeConfirmListener handles the negative, close or positive
        // click, so a second tap before then is ignored.
        fragment.purchasing = true;

        String msg = fragment.getString(R.string.msg_confirm_change_data_package,
            addon.name);
        MessageDialog dialog = new MessageDialog(fragment.getActivity());
        dialog.setMessage(msg);
        dialog.setNegativeButton(fragment.getString(R.string.label_btn_close), null);
        // Both buttons get a null listener; their actions come from the callback set next.
        dialog.setPositiveButton(fragment.getString(R.string.text_doi_goi),null);
        dialog.setCallback(new ChangeConfirmListener(this, addon, button));
        dialog.show();
    }
}
