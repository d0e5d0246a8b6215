/*
 * Connects FrgmtWeb's view fields to the views in its inflated layout, looking each up by id;
 * ButterKnife.bind in onCreateView creates it.
 */
package com.mq.myvtg;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtWeb_ViewBinding implements Unbinder {

    /**
     * Each lookup is required: ButterKnife throws if an id is missing from source or its view has
     * a different type, naming the field in the message.
     */
    public FrgmtWeb_ViewBinding(FrgmtWeb target, View source) {

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);

        target.cell_popup_servce = Utils.findRequiredView(source, R.id.cell_popup_servce, "field 'cell_popup_servce'");

        target.imageServise = Utils.findRequiredViewAsType(source, R.id.image_guide, "field 'imageServise'", ImageView.class);

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_blacklist, "field 'checkBox'", AppCompatCheckBox.class);

        target.imageClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'imageClose'", ImageView.class);

    }

    /**
     * Does nothing, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
