/*
 * Assigns the four views of the services information layout into FrgmtServicesInfomation's
 * package-private fields. ButterKnife.bind in that fragment calls this constructor.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

public class FrgmtServicesInfomation_ViewBinding implements Unbinder {
    public FrgmtServicesInfomation_ViewBinding(FrgmtServicesInfomation frgmtServicesInfomation, View view) {
        // The id for title comes from the R class imported above. The other three ids use the
        // app's R class by its full name.
        frgmtServicesInfomation.title = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        frgmtServicesInfomation.imageThumb = butterknife.internal.Utils.findRequiredViewAsType(view, com.telnemex.app.myunitel.R.id.imageThumb, "field 'imageThumb'", ImageView.class);
        frgmtServicesInfomation.msg = butterknife.internal.Utils.findRequiredViewAsType(view, com.telnemex.app.myunitel.R.id.msg, "field 'msg'", TextView.class);
        frgmtServicesInfomation.desc = butterknife.internal.Utils.findRequiredViewAsType(view, com.telnemex.app.myunitel.R.id.desc, "field 'desc'", TextView.class);
    }

    /**
     * Nothing is cleared. The view fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
