/*
 * Stands in for ViewBinding of androidx.databinding:viewbinding, which no registry reachable here
 * serves. The Balloon library's generated bindings (the cash-out screen's PIN-info tooltip)
 * implement it; its one member is the binding's root view.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
