/*
 * Supplies fixed lists of code and localized-label pairs for customer types and identity
 * documents, plus several string prefix arrays. Each list method builds a new ArrayList of Model
 * entries on every call, resolving labels through the given Context so text follows that context's
 * resources. getCustomerTypesFiltered is the switch between the two customer-type catalogs. The
 * two catalogs share some codes: "ECUS" has the same label in both, while "GOV" has different
 * labels. A code's meaning therefore depends on which list it came from.
 */
package com.mq.myvtg.util;

import android.content.Context;

import com.mq.myvtg.model.Model;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public final class CustomerTypeCatalog {
    /**
     * Returns the 32 enterprise customer types in insertion order, each Model built as (code,
     * localized label). The list is freshly allocated per call, so a caller may sort or trim it
     * without affecting later callers. Codes mix alphabetic and numeric forms such as "VIP01" and
     * "001", so they must be compared as strings.
     */
    public static List<Model> getEnterpriseCustomerTypes(Context context) {
        List<Model> arrayList = new ArrayList<>();
        arrayList.add(new Model("ECUS", context.getString(R.string.enterprise_customer)));
        arrayList.add(new Model("GOV01", context.getString(R.string.government_customer)));
        arrayList.add(new Model("EII", context.getString(R.string.enterprise_investment_international)));
        arrayList.add(new Model("PER", context.getString(R.string.personal)));
        arrayList.add(new Model("PROV", context.getString(R.string.vip_province)));
        arrayList.add(new Model("MILI", context.getString(R.string.vip_military)));
        arrayList.add(new Model("POLI", context.getString(R.string.vip_police)));
        arrayList.add(new Model("EG", context.getString(R.string.enterprise_government)));
        arrayList.add(new Model("EO", context.getString(R.string.enterprise_other)));
        arrayList.add(new Model("VIP01", context.getString(R.string.business_customer)));
        arrayList.add(new Model("VIP02", context.getString(R.string.international_organization_customer)));
        arrayList.add(new Model("VIP03", context.getString(R.string.owner_numbers_government_customer)));
        arrayList.add(new Model("VIP04", context.getString(R.string.advantage_customer_of_star_telecom)));
        arrayList.add(new Model("NOR02", context.getString(R.string.general_customer)));
        arrayList.add(new Model("NOR03", context.getString(R.string.foreigner_customer)));
        arrayList.add(new Model("NOR01", context.getString(R.string.goverment_staffs_customer)));
        arrayList.add(new Model("SST02", context.getString(R.string.staff_family)));
        arrayList.add(new Model("ITN01", context.getString(R.string.internal_numbers_of_star_telecom)));
        arrayList.add(new Model("ITN02", context.getString(R.string.numbers_for_test_network_and_test_other_service)));
        arrayList.add(new Model("ENG", context.getString(R.string.enterprise_non_government)));
        arrayList.add(new Model("001", context.getString(R.string.customer_type_personal_from_cboss)));
        arrayList.add(new Model("002", context.getString(R.string.customer_type_business_from_cboss)));
        arrayList.add(new Model("GOV", context.getString(R.string.vip_government)));

        arrayList.add(new Model("SST01", context.getString(R.string.number_staffs_star_telecom)));
        arrayList.add(new Model("GOV04", context.getString(R.string.internet_school_goverment)));
        arrayList.add(new Model("EH", context.getString(R.string.enterprise_hotel)));
        arrayList.add(new Model("EM", context.getString(R.string.enterprise_mining)));
        arrayList.add(new Model("EUS", context.getString(R.string.enterprise_universty_and_school)));
        arrayList.add(new Model("GOV02", context.getString(R.string.local_organization_customer)));
        arrayList.add(new Model("GOV03", context.getString(R.string.important_customer)));
        arrayList.add(new Model("NOR04", context.getString(R.string.old_customer_from_lat_cboss)));
        arrayList.add(new Model("MOD", context.getString(R.string.ministry_of_defense_staff)));
        return arrayList;
    }

    /**
     * Returns the 11 general customer types in insertion order; like the enterprise list, it is
     * rebuilt from resources on each call.
     */
    public static List<Model> getCustomerTypes(Context context) {
        List<Model> arrayList = new ArrayList<>();
        // This "GOV" entry uses a different label resource than the "GOV" entry in the enterprise
        // list, so looking a code up in the wrong list yields a different text.
        arrayList.add(new Model("GOV", context.getString(R.string.government_officer)));
        arrayList.add(new Model("PRV", context.getString(R.string.province_officer)));
        arrayList.add(new Model("DIS", context.getString(R.string.district_officer)));
        arrayList.add(new Model("MIL", context.getString(R.string.military_officer)));
        arrayList.add(new Model("POL", context.getString(R.string.police_officer)));
        arrayList.add(new Model("ORG", context.getString(R.string.organization_of_government)));
        arrayList.add(new Model("COM", context.getString(R.string.company)));
        arrayList.add(new Model("NOR", context.getString(R.string.normal_customer)));
        arrayList.add(new Model("INDN", context.getString(R.string.individual)));
        arrayList.add(new Model("VIP", context.getString(R.string.customer_vip)));
        arrayList.add(new Model("ECUS", context.getString(R.string.enterprise_customer)));
        return arrayList;
    }

    /**
     * Chooses the catalog by flag. For example, passing true yields the 32-entry enterprise list,
     * while false yields the 11-entry general list.
     */
    public static List<Model> getCustomerTypesFiltered(Context context, boolean onlyWalletSubscription) {
        if (onlyWalletSubscription) {
            return getEnterpriseCustomerTypes(context);
        }
        return getCustomerTypes(context);
    }

    /**
     * Lists the three identity document types. Their codes "1", "3" and "6" are kept as strings
     * and are not consecutive, so they must not be treated as positions or indices.
     */
    public static List<Model> getIdDocumentTypes(Context context) {
        List<Model> models = new ArrayList<>();
        models.add(new Model("1", context.getString(R.string.id_card)));
        models.add(new Model("3", context.getString(R.string.passport)));
        models.add(new Model("6", context.getString(R.string.family_book)));

        return models;
    }

    /**
     * Declaring these arrays final fixes only the array references; any caller can still reassign
     * their elements.
     */
    public static final String[] signPrefixes = {"+", "-", " "};
    public static final String[] countryCodePrefixes = {"00856", "856"};
    public static final String[] blankValues = {"", ""};
    public static final String[] mobilePrefixes = {"209", "309", "304"};
    public static final String[] digitPrefixes = {"8", "5"};
}
