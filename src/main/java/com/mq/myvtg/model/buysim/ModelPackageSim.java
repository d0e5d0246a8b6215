/*
 * Builds the fixed catalog of three SIM packages offered for purchase (prepaid, postpaid and net)
 * from string and drawable resources. initList first assembles a condition list per package from
 * title and content resource pairs. It then calls getPackageItem once per package with its product
 * type code, order type, texts and images, and returns the items in that order. Items start
 * unselected, with price 0 and an empty termCondition; those public fields are left for callers to
 * change.
 */
package com.mq.myvtg.model.buysim;

import android.content.Context;

import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class ModelPackageSim {
    public String title;
    public String content;
    public String productTypeCode;
    public String orderType;
    public int imageSmall;
    public int imagePreview;
    public boolean isSelect;
    public List<ModelPackageCondition> listConditions;
    public int price;
    /**
     * Defaults to empty because getPackageItem never sets it.
     */
    public String termCondition = "";

    /**
     * Resolves the title and content resource ids through context.getString and copies the other
     * arguments. If any step throws, for example an id with no string resource, it returns null,
     * and initList adds that null to its list unchanged.
     */
    static ModelPackageSim getPackageItem(Context context, String productTypeCode, String orderType, int title,
                                          int content, int imageSmall, int imagePreview, List<ModelPackageCondition> listConditions){
        ModelPackageSim item;
        try {
            item = new ModelPackageSim();
            item.isSelect = false;
            // Concatenating with an empty string turns a null argument into the text "null"
            // instead of keeping null; "1" stays "1".
            item.productTypeCode = "" + productTypeCode;
            item.orderType = "" + orderType;
            item.title = context.getString(title);
            item.content = context.getString(content);
            item.imageSmall = imageSmall;
            item.imagePreview = imagePreview;
            item.listConditions = listConditions;
            // Every package starts at price 0; nothing in this class assigns a real price.
            item.price = 0;
            return item;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Each call builds new condition lists and new items, so changing isSelect or price on one
     * returned list does not affect another call's result.
     */
    public static List<ModelPackageSim> initList(Context context) {
        List<ModelPackageSim> list = new ArrayList<>();
        List<ModelPackageCondition> modelPrepaidConditions = new ArrayList<>();
        List<ModelPackageCondition> modelPostpaidConditions = new ArrayList<>();
        List<ModelPackageCondition> modelNetConditions = new ArrayList<>();

        // Prepaid gets five conditions (introduction, register, call rate, top up, time usage),
        // postpaid two (introduction, condition) and net four (promotion, register, top up, time
        // usage). Shared titles get package-specific content strings.
        modelPrepaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_introduction), context.getString(R.string.package_condition_introduction_content_prepaid)));
        modelPrepaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_register), context.getString(R.string.package_condition_register_content_prepaid)));
        modelPrepaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_call_rate), context.getString(R.string.package_condition_call_rate_content_prepaid)));
        modelPrepaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_top_up), context.getString(R.string.package_condition_top_up_content_prepaid)));
        modelPrepaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_time_usage), context.getString(R.string.package_condition_time_usage_content_prepaid)));

        modelPostpaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_introduction), context.getString(R.string.package_condition_introduction_content_postpaid)));
        modelPostpaidConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_condition), context.getString(R.string.package_condition_condition_content_postpaid)));

        modelNetConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_promotion), context.getString(R.string.package_condition_promotion_content_net)));
        modelNetConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_register), context.getString(R.string.package_condition_register_content_net)));
        modelNetConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_top_up), context.getString(R.string.package_condition_top_up_content_net)));
        modelNetConditions.add(new ModelPackageCondition(context.getString(R.string.package_condition_time_usage), context.getString(R.string.package_condition_time_usage_content_net)));

        // Fixed order: index 0 is prepaid with type "1" and order "0", index 1 postpaid with "2"
        // and "1", index 2 net with "3" and "2". Each has its own small icon and preview drawable.
        list.add(getPackageItem(context,"1", "0", R.string.title_package_prepaid_SIM,
                R.string.detail_package_prepaid_SIM, R.drawable.ic_prepaid_sim_020, R.drawable.ic_package_prepaid_sim_020, modelPrepaidConditions));
        list.add(getPackageItem(context,"2", "1", R.string.title_package_postpaid_SIM,
                R.string.detail_package_postpaid_SIM, R.drawable.ic_postpaid_sim_020, R.drawable.ic_package_postpaid_sim_020, modelPostpaidConditions));
        list.add(getPackageItem(context,"3", "2", R.string.title_package_sim_net,
                R.string.detail_package_sim_net, R.drawable.ic_sim_net_020, R.drawable.ic_package_net_sim_020, modelNetConditions));
        return list;
    }
}
