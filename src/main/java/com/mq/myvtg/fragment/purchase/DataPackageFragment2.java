/*
 * Screen for buying extra data. One list shows data packages from wsGetDataAccountDetail with
 * their volume levels, and another shows addons from wsGetAllDataAddon; both loads run on every
 * onResume. Buying a level sends wsDoBuyData, shows a success or error message, and on success
 * calls reloadData again. Tapping an addon goes through AddonClickHandler, ChangeConfirmListener
 * and performServiceAction, which share pendingAddon and purchasing with this class so that
 * onActionResult and onEventReceived can update the addon row. When no account detail or no
 * packages arrive, a dialog offers to go back or to switch to DataPackageFragment.
 */
package com.mq.myvtg.fragment.purchase;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.DataPackageAdapter;
import com.mq.myvtg.adapter.PurchaseAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.model.ModelDataAccountDetail;
import com.mq.myvtg.model.ModelDataVolumeLevel;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.ModelMainPackage;
import com.mq.myvtg.model.ModelPurchaseAddAll;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppConfig;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

/**
 * For add new data volume.
 */
public class DataPackageFragment2 extends SwipeRefreshFragment {
    /**
     * Holds the latest successful load. handleLoadResult replaces it; a failed load leaves it as
     * before.
     */
    private ModelDataAccountDetail accountDetail = null;
    private DataPackageAdapter packageAdapter;
    private RecyclerView dataPackageList;
    private RecyclerView addonList;
    private PurchaseAdapter addonAdapter;
    /**
     * Static, so it is shared by every rendered level strip; it holds the index of the level
     * tapped last.
     */
    private static int selectedLevel = -1;
    /**
     * Set just before a package change request and cleared in onActionResult. onEventReceived and
     * onActionResult change its state only while it is set.
     */
    ModelPurchaseAddAll pendingAddon;//addon awaiting the action result
    /**
     * Guard that AddonClickHandler and ChangeConfirmListener read and write; it is true while a
     * change confirmation is open.
     */
    boolean purchasing = false;
    /**
     * Lets the first reloadData run without the pull-to-refresh spinner; later calls show it.
     */
    private boolean firstLoad = true;

    @Override
    protected String getTitle() {

        return getString(R.string.label_muathem_title);
    }
    @Override
    protected boolean hasBackButton() {
        return true;
    }
    //loads special offers
    private void loadAddonData(){
        // Addons are listed for the current number and the app language.
        HashMap<String, Object> rawParams = new HashMap<>();
        rawParams.put("isdn", appSession.getIsdn());
        rawParams.put("language", appSession.language);
        //show progress
        DialogUtils.showLoading(getActivity());
        //Load special offer
        requestList("wsGetAllDataAddon", rawParams,
          ModelPurchaseAddAll.class,
          new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // On failure the list keeps its previous items.
                if(isSuccess){
                    List<ModelPurchaseAddAll> list = (List<ModelPurchaseAddAll>)data;
                    if(addonAdapter!=null){
                        addonAdapter.clearItems();
                    }
                    addonAdapter.addItems(list);
                }
            }
        });
    }

    /**
     * Every step is wrapped in try/catch, so a failure to show the dialog or to navigate is
     * ignored.
     */
    private void showNoDataDialog(){
        try {
            String msg = getString(R.string.msg_no_data_packet_info);
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setMessage(msg);
            dialog.setNegativeButton(getString(R.string.label_btn_close), null);
            dialog.setPositiveButton(getString(com.brirodor.R.string.label_ok),null);
            dialog.setCallback(new MessageDialog.DialogCallback(){

                @Override
                public void onNegativeClick(MessageDialog messageDialog) {
                    super.onNegativeClick(messageDialog);
                    try{
                        // Closing or declining only leaves this screen.
                        goBack();
                    }catch(Exception ex){}
                }

                @Override
                public void onCloseClick(MessageDialog messageDialog) {
                    super.onCloseClick(messageDialog);
                    try{
                        goBack();
                    }catch(Exception ex){}
                }

                @Override
                public void onPositiveClick(MessageDialog messageDialog) {
                    try{
                        if(messageDialog!=null){
                            messageDialog.dismiss();
                        }
                        // OK pops one back stack entry and then opens DataPackageFragment in its
                        // place.
                        popPurchaseScreen();
                        openFragment(new DataPackageFragment());
                    }catch(Exception ex){}
                }
            });
            dialog.show();
        }catch(Exception ex){}
    }

    /**
     * return to previous fragment
     */
    private void popPurchaseScreen(){
        AppConfig.debugMode = true;
        FragmentManager manager = getFragmentManager();
        // Pops only when more than one entry exists, so the last entry is never removed.
        if(manager.getBackStackEntryCount() > 1){
            manager.popBackStackImmediate();
        }
        AppConfig.debugMode = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (this.rootView != null) {
            return this.rootView;
        }
        View rootView = inflater.inflate(R.layout.frgmt_muathem_detail, container, false);
        setupHeader(rootView);
        setupSwipeRefresh(rootView);

        dataPackageList = rootView.findViewById(R.id.listDataPackages);

        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
        dataPackageList.setLayoutManager(llm);

        //"Mua data theo gói" section
        packageAdapter = new DataPackageAdapter(new DataPackageAdapter.DataPackageListener() {
            @Override
            public void onInfoClick(ModelMainPackage pkg) {
                openPackageDetail(pkg);
            }

            @Override
            public void onBuyData(ModelDataVolumeLevel level, ModelMainPackage packet) {
               buyVolume(level, packet);
            }
        });
        packageAdapter.setUserInfo(appSession);

        dataPackageList.setAdapter(packageAdapter);

        addonList = rootView.findViewById(R.id.listDataAddon);
        LinearLayoutManager llmAddon = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
        addonList.setLayoutManager(llmAddon);
        //Addon section
        addonAdapter = new PurchaseAdapter(new AddonClickHandler(this));
        addonList.setAdapter(addonAdapter);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("BuyData");
        // Both lists reload each time the screen resumes, the first time included.
        reloadData();

        loadAddonData();
    }
    @Override
    public void onStop() {
        super.onStop();
        stopRefreshing();
        // Resets the flag that reloadData sets, so a later handleLoadResult does not see a stale
        // pull-refresh state.
        isPullRefreshing = false;
    }

    /**
     * Adds a level with volume 0 and price 0 at index 0 of the caller's list, shifting the other
     * levels right; the list is changed in place.
     */
    private static void insertZeroLevel(List<ModelDataVolumeLevel> levels){
        //insert a zero level at first
        ModelDataVolumeLevel fakeLevel = new ModelDataVolumeLevel();
        fakeLevel.volume = 0;fakeLevel.price = 0;
        levels.add(0, fakeLevel);
    }
    public interface VolumeSelectListener {
        void onVolumeSelected(ModelDataVolumeLevel level);
    }
    /**
     * Builds one view per level into container, selects the first, and on a tap marks every level
     * up to the tapped one and reports it to listener. The list must hold at least one level.
     * Example: with levels 0, 500 and 1000, tapping 1000 sets selectedLevel to 2. Items 0 and 1
     * get both lines orange and are selected. The tapped item gets an orange left line and a grey
     * right line.
     */
    public static  void renderVolumeLevels(final Context context,
                                              final List<ModelDataVolumeLevel> levels,
                                              final LinearLayout container, VolumeSelectListener listener) {
        if(container!=null){
            container.removeAllViews();
        }

        //add fix data level
        if(levels.get(0).volume!=0){
            insertZeroLevel(levels);
        }

        for (int i = 0; i < levels.size(); i++) {
            final ModelDataVolumeLevel dataVolume = levels.get(i);
            View itemView = LayoutInflater.from(context).inflate(
                R.layout.cell_mua_them_data_level, container, false);

            TextView volumeText  = itemView.findViewById(
                R.id.txt_volume);
            TextView priceText = itemView.findViewById(
                R.id.txt_price);
            volumeText.setText(DialogUtils.formatVolume(context, dataVolume.volume));
            priceText.setText(DialogUtils.formatMoney(context, (double) dataVolume.price));
            // Only the first item starts selected. The first item has no left line and the last
            // item has no right line.
            if(i==0){
                //Selected is default level
                itemView.setSelected(true);
                itemView.findViewById(R.id.line_left).setVisibility(View.GONE);
            }
            if(i==levels.size()-1){
                itemView.findViewById(R.id.line_right).setVisibility(View.GONE);
            }

            // The tag holds the index, which is read back on a tap to set selectedLevel.
            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    selectedLevel = (int) v.getTag();
                    int unSelectedColor = ContextCompat.getColor(context, com.brirodor.R.color.tab_text_color_n);
                    int selectedColor = ContextCompat.getColor(context, com.brirodor.R.color.orange);

                    // Walks the children by index, which matches levels because container was
                    // emptied above and then filled in list order.
                    for (int j = 0; j < levels.size(); j++) {
                        View subView = container.getChildAt(j);
                        View leftLine = subView.findViewById(R.id.line_left);
                        View rightLine = subView.findViewById(R.id.line_right);

                        if (j < selectedLevel) {
                            leftLine.setBackgroundColor(selectedColor);
                            rightLine.setBackgroundColor(selectedColor);
                            subView.setSelected(true);
                        } else if (j > selectedLevel) {
                            //right side normal line color
                            subView.setSelected(false);
                            leftLine.setBackgroundColor(unSelectedColor);
                            rightLine.setBackgroundColor(unSelectedColor);
                        } else {
                            ///selected line
                            leftLine.setBackgroundColor(selectedColor);
                            rightLine.setBackgroundColor(unSelectedColor);
                        }
                    }
                    // The listener receives the level object, which may be the zero level inserted
                    // above.
                    listener.onVolumeSelected(levels.get(selectedLevel));
                }
            });

            container.addView(itemView);
        }
    }

    private void buyVolume(final ModelDataVolumeLevel level, ModelMainPackage packet) {
        // A null level sends nothing and shows no progress.
        if(level==null) return;
        HashMap<String, Object> rawParams = new HashMap<>();
        // The request carries the package code, the chosen level's price and volume, and the
        // session's subscriber type.
        rawParams.put("actionType", RegistrationAction.Register);
        rawParams.put("packageCode", packet.code);
        rawParams.put("price", level.price);
        rawParams.put("volume", level.volume);
        rawParams.put("subType", appSession.getSubType());
        //Do buy Data
        //Show progress
        DialogUtils.showLoading(getActivity());

        requestObject("wsDoBuyData", rawParams, ModelDoAction.class,
            new BaseFragment.ResponseCallback(){
                @Override
                public void onResponse(boolean isSuccess, Object data){
                    // A failure passes on its error text; with null data no message is shown, and
                    // the progress dialog is still hidden.
                    if(data instanceof ModelDoAction){
                        ModelDoAction action = (ModelDoAction)data;
                        onBuyVolumeResult(isSuccess, action.userMsg, level);
                    }else{
                        onBuyVolumeResult(isSuccess, data instanceof String ? (String) data : null, level);
                    }
                }
            });
    }

    /**
     * Progress is hidden first on every path. On success the message ends with the volume in MB;
     * for example, volume 500 adds " 500MB". It then posts the home activity event and calls
     * reloadData, which shows the pull-refresh spinner because firstLoad is already false.
     */
    private void onBuyVolumeResult(boolean isSuccess, String msg, ModelDataVolumeLevel selectedLevel){
        //Hide progress
        DialogUtils.hideLoading();
        if(!isSuccess){
            if(msg!=null){
                //show message
                DialogUtils.showError(getActivity(), msg);
            }
        }else{
            //show message
            Resources resource = getResources();
            String content = resource.getString(R.string.noti_purchase_success) +
                " "+selectedLevel.volume+"MB";
            DialogUtils.showSuccess(getActivity(), content);
            //tracking action
            EventTracker.post("ACTIVITY_HOME",
                Integer.valueOf(6), Integer.valueOf(0));
            reloadData();
        }
    }

    /*
     * show detail screen of Gói data cước
     * */
    private void openPackageDetail(ModelMainPackage packet) {
        // A missing packet or a packet without a code opens nothing.
        if(packet==null || packet.code == null) return;
        PackageDetailFragment detailFragment = new PackageDetailFragment()
            .setPackageCode(packet.code);
        openFragment(detailFragment);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        if (firstLoad) {
            firstLoad = false;
        } else {
            isPullRefreshing = true;
            swipeRefresh.setRefreshing(true);
        }

        //load data
        final HashMap<String, Object> params = new HashMap<>();
        params.put("subType", (appSession.getSubType()));
        requestObject("wsGetDataAccountDetail", params,
          ModelDataAccountDetail.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // Always passes a null error message; the data alone decides what handleLoadResult
                // shows.
                handleLoadResult(isSuccess, data, null);
            }
        });
    }
    @Override
    public void onEventReceived(String fragmentName, String key, Object value) {
        // Only this key is handled. It sets the pending addon to state 2 and redraws the addon
        // list, and does nothing when no change is pending.
        if (key.equals("KEY_CHANGE_DATA_PKG_SUCCESS")) {
            if (pendingAddon != null) {
                pendingAddon.state = 2;
                if (addonAdapter != null) {
                    addonAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActionResult(boolean result,
                                  ModelDoAction action,
                                  String msg){
        super.onActionResult(result, action, msg);
        // pendingAddon is cleared after this block whether the result succeeds or not, so a later
        // event leaves this addon alone.
        if (result) {
            if (pendingAddon != null) {
                // Error code 1000 sets state 1; any other code or a null action sets state 2.
                if (action != null && action.errorCode == 1000) {
                    pendingAddon.state = 1;
                } else {
                    pendingAddon.state = 2;
                }

                if (addonAdapter != null) {
                    addonAdapter.notifyDataSetChanged();
                }
            }

            EventTracker.post("ACTIVITY_HOME",
                Integer.valueOf(6), Integer.valueOf(0));
        }
        //reset
        pendingAddon = null;
    }
    @Override
    protected boolean handleLoadResult(boolean isSuccess, Object data,
                                       String errorMsg){
        // A failed load counts as no data, so the no-data dialog shows before the base class
        // handles the failure.
        final ModelDataAccountDetail detailObj = isSuccess ? (ModelDataAccountDetail)data : null;
        if(detailObj==null){
            //show no-data dialog
            showNoDataDialog();
        }

        // When the base class reports the result as handled, the rest is skipped, though the
        // no-data dialog may already be showing.
        if(super.handleLoadResult(isSuccess, data, errorMsg)){
            return true;
        }
        if(isPullRefreshing){
            //stop pull to refresh
            isPullRefreshing = false;
        }
        if(detailObj!=null){
            accountDetail = detailObj;
            // A missing or empty package list shows the same dialog, and the adapter keeps its
            // previous packages.
            if(accountDetail.dataPackages==null ||
                accountDetail.dataPackages.size()==0){
                //show no-data dialog
                showNoDataDialog();
            }else{
                packageAdapter.setPackages(accountDetail.dataPackages);
            }
        }

        return false;
    }
}
