/*
 * Maps a favourite shortcut, given as a ServiceGroup ordinal plus a function code string, to the
 * icon and label it shows and to the screen it opens. createFavModel turns the pair into a
 * CustFavModel and falls back to a generic entry; openFunction sends the same pair to a web page,
 * a native fragment, a dialog or a server lookup. U_MONEY codes pass through loadEWalletInfo and
 * handleEWalletInfo, which reuse or fetch wallet info kept in the activity's UmoneyViewModel
 * before openUMoneyFunction builds a web URL. Two INTERNET codes pass through loadFtthAccounts,
 * which stores a single account or opens a login or account-list screen before
 * openInternetFunction runs.
 */
package com.mq.myvtg.util

import android.Manifest
import android.net.Uri
import androidx.lifecycle.ViewModelProviders
import com.mq.myvtg.FrgmtWeb
import com.mq.myvtg.UmoneyViewModel
import com.mq.myvtg.api.UserSession
import com.mq.myvtg.base.BaseFragment
import com.mq.myvtg.dialog.MessageDialog
import com.mq.myvtg.fragment.FrgmtWebView
import com.mq.myvtg.fragment.ftth.FrgmtChargeHistory
import com.mq.myvtg.fragment.ftth.FrgmtListAccFTTH
import com.mq.myvtg.fragment.ftth.FrgmtLoginFTTH
import com.mq.myvtg.fragment.ftth.FrgmtPromotionInfo
import com.mq.myvtg.fragment.ftth.FtthReportErrorTabsFragment
import com.mq.myvtg.fragment.ftth.view_invoice.FrgmtInvoiceInfo
import com.mq.myvtg.fragment.purchase.FindStoreFragment
import com.mq.myvtg.fragment.services.FrgmtServices
import com.mq.myvtg.fragment.services.ServiceListFragment
import com.mq.myvtg.fragment.tabmobile.change_pre_pos.FrgmtPkgTransfer
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd
import com.mq.myvtg.fragment.tabumoney.WebViewFragment
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutPayment
import com.mq.myvtg.model.CustFavModel
import com.mq.myvtg.model.ModelAccFTTH
import com.mq.myvtg.model.ModelGame
import com.mq.myvtg.model.ModelUmoneyEWalletInfo
import com.telnemex.app.myunitel.R
import org.apache.commons.lang.StringEscapeUtils
import java.util.UUID

/**
 * Stateless singleton. The only state it touches lives elsewhere: the activity-scoped
 * UmoneyViewModel wallet cache, the stored FTTH account read and written through BitmapUtils, and
 * UserSession.
 */
object FunctionManager {

    /**
     * Groups are matched by ordinal, not by name, in both createFavModel and openFunction.
     * Reordering or inserting constants shifts every stored group number, for example moving
     * INTERNET ahead of U_MONEY would make a saved group 1 open Internet functions.
     */
    enum class ServiceGroup {
        MOBILE,
        U_MONEY,
        INTERNET,
        CUSTOMER_CARE,
        DIGITAL_SERVICE,
    }

    /**
     * The codes repeat across groups; for example "funct_0" is SPECIAL_PACKAGES here but TRANSFER
     * in UMoneyFunction. A code only has meaning together with its group, so callers must always
     * check the group first.
     */
    enum class MobileFunction(val value: String) {
        SPECIAL_PACKAGES("funct_0"),
        DATA_PACKAGES("funct_1"),
        DO_IT_YOURSELF("funct_2"),
        AIRTIME("funct_5"),
        UNITEL_SHOP("funct_6"),
        I_SHARE("funct_9"),
        CHANGE_PRE_POS("funct_11"),
        VAS("funct_20"),
    }

    /**
     * Every code in this group is resolved through loadEWalletInfo, so each one needs wallet info
     * before its screen can open.
     */
    enum class UMoneyFunction(val value: String) {
        TRANSFER("funct_0"),
        CASH_OUT("funct_1"),
        QR_SCAN("funct_2"),
        TOP_UP("funct_3"),
        INTERNET("funct_4"),
        INSURANCE("funct_5"),
    }

    /**
     * PROMOTION_INFO and REPORT_ERROR need an FTTH account lookup first; the other codes open a
     * web page directly or show a confirmation.
     */
    enum class InternetFunction(val value: String) {
        PROMOTION_INFO("funct_0"),
        PAY_MONTHLY_FEE("funct_1"),
        CHANGE_PACKAGES("funct_2"),
        VIEW_INVOICES("funct_3"),
        REPORT_ERROR("funct_4"),
        CHARGE_HISTORY("funct_5"),
        CHANGE_PASSWORD("funct_6"),
    }

    /**
     * CALL_CENTER shows a dialog; the three exchange codes open web pages.
     */
    enum class CareFunction(val value: String) {
        EXCHANGE_TO_PACKAGE("funct_0"),
        EXCHANGE_DATA("funct_1"),
        EXCHANGE_GIFT("funct_2"),
        CALL_CENTER("funct_3"),
    }

    /**
     * Each code builds a ModelGame from string resources in openFunction.
     */
    enum class DigitalFunction(val value: String) {
        MUANLAI("funct_0"),
        PLAYHD("funct_1"),
        UCLIP("funct_2"),
    }

    /**
     * Builds the display model by matching the group first and the code second; a matching branch
     * returns at once. An unknown group or an unknown code within a known group falls through to
     * the generic fallback, so the method never returns null. Example: (1, "funct_2") resolves to
     * U_MONEY/QR_SCAN with the QR icon, while (0, "funct_3") finds no MobileFunction with that
     * value and gets the fallback.
     */
    @JvmStatic
    fun createFavModel(group: Int, functCode: String): CustFavModel {
        when {
            group == ServiceGroup.MOBILE.ordinal -> {
                when {
                    functCode == MobileFunction.SPECIAL_PACKAGES.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_special_data,
                        R.string.label_special_offer
                    )
                    functCode == MobileFunction.DATA_PACKAGES.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.btn_switch_plan,
                        R.string.label_doi_goi_data
                    )
                    functCode == MobileFunction.DO_IT_YOURSELF.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_do_it_yourself,
                        R.string.do_it_yourself
                    )
                    functCode == MobileFunction.AIRTIME.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.btn_airtime,
                        R.string.label_ung_tien
                    )
                    functCode == MobileFunction.UNITEL_SHOP.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_unitel_shop,
                        R.string.unitel_shop
                    )
                    functCode == MobileFunction.I_SHARE.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.btn_ishare,
                        R.string.label_chuyen_tien
                    )
                    functCode == MobileFunction.CHANGE_PRE_POS.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_pkg_transfer,
                        R.string.package_transfer
                    )
                    functCode == MobileFunction.VAS.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.btn_vas,
                        R.string.value_added_service
                    )
                }
            }
            group == ServiceGroup.U_MONEY.ordinal -> {
                when {
                    functCode == UMoneyFunction.TRANSFER.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_transfer_02,
                        R.string.umoney_transfer
                    )
                    functCode == UMoneyFunction.CASH_OUT.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_cash_out_02,
                        R.string.cash_out
                    )
                    functCode == UMoneyFunction.QR_SCAN.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_qr_scan_02,
                        R.string.umoney_qrscan
                    )
                    functCode == UMoneyFunction.TOP_UP.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_topup_02,
                        R.string.top_up
                    )
                    functCode == UMoneyFunction.INTERNET.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_internet_02,
                        R.string.internet
                    )
                    functCode == UMoneyFunction.INSURANCE.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_umoney_insurrance_02,
                        R.string.lvi_insurance
                    )
                }
            }
            group == ServiceGroup.INTERNET.ordinal -> {
                when {
                    functCode == InternetFunction.PROMOTION_INFO.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_promotion_info,
                        R.string.promotion_info
                    )
                    functCode == InternetFunction.PAY_MONTHLY_FEE.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_pay_monthly_fee,
                        R.string.pay_monthly_fee
                    )
                    functCode == InternetFunction.CHANGE_PACKAGES.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_change_packages,
                        R.string.change_packages
                    )
                    functCode == InternetFunction.VIEW_INVOICES.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_view_invoice,
                        R.string.view_invoice
                    )
                    functCode == InternetFunction.REPORT_ERROR.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_report_error,
                        R.string.report_error
                    )
                    functCode == InternetFunction.CHARGE_HISTORY.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_charge_history,
                        R.string.label_tra_cuoc
                    )
                    functCode == InternetFunction.CHANGE_PASSWORD.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_change_password,
                        R.string.label_change_pwd
                    )
                }
            }
            group == ServiceGroup.CUSTOMER_CARE.ordinal -> {
                when {
                    functCode == CareFunction.EXCHANGE_TO_PACKAGE.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_exchg_pkg,
                        R.string.exchg_to_pkg
                    )
                    functCode == CareFunction.EXCHANGE_DATA.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_exchg_data,
                        R.string.exchg_to_data
                    )
                    functCode == CareFunction.EXCHANGE_GIFT.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_exchg_gift,
                        R.string.exchg_to_gift
                    )
                    functCode == CareFunction.CALL_CENTER.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_customer_center,
                        R.string.call_center
                    )
                }
            }
            group == ServiceGroup.DIGITAL_SERVICE.ordinal -> {
                when {
                    functCode == DigitalFunction.MUANLAI.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_muanlai,
                        R.string.muanlai
                    )
                    functCode == DigitalFunction.PLAYHD.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_playhd,
                        R.string.playhd
                    )
                    functCode == DigitalFunction.UCLIP.value -> return CustFavModel(
                        group,
                        functCode,
                        R.drawable.ic_uclip,
                        R.string.uclip
                    )
                }
            }
        }
        // Fallback for any pair not matched above, including codes removed from the enums after
        // being saved as favourites.
        return CustFavModel(group, functCode, R.drawable.ic_add_on, R.string.label_ung_dung)
    }

    /**
     * Dispatches the tap on a favourite. Each group handles its own codes and returns. Codes with
     * no branch do nothing: no screen opens and no message appears.
     */
    @JvmStatic
    fun openFunction(baseFrgmt: BaseFragment, group: Int, functCode: String) {
        when {
            group == ServiceGroup.MOBILE.ordinal -> {
                // Stays null for an unknown mobile code, so the also-block below opens nothing.
                var frgmtTarget: BaseFragment? = null
                when {
                    functCode == MobileFunction.SPECIAL_PACKAGES.value -> frgmtTarget = FrgmtWeb().setUrl("https://selfcare.carrier.example:8998/#/mobile/special-package")
                    functCode == MobileFunction.DATA_PACKAGES.value -> frgmtTarget = FrgmtWeb().setUrl("https://selfcare.carrier.example:8998/#/mobile/data-package")
                    functCode == MobileFunction.DO_IT_YOURSELF.value -> frgmtTarget = FrgmtWeb().setUrl("https://selfcare.carrier.example:8998/#/mobile/do-it-yourself")
                    functCode == MobileFunction.AIRTIME.value -> frgmtTarget = FrgmtWeb().setUrl("https://selfcare.carrier.example:8998/#/mobile/credit-service")
                    // This code and CHANGE_PRE_POS open native screens and return early; the other
                    // mobile codes are opened below.
                    functCode == MobileFunction.UNITEL_SHOP.value -> {
                        baseFrgmt.openFragment(FindStoreFragment())
                        return
                    }
                    functCode == MobileFunction.I_SHARE.value -> frgmtTarget = FrgmtWeb().setUrl("https://selfcare.carrier.example:8998/#/mobile/ishare")
                    functCode == MobileFunction.CHANGE_PRE_POS.value -> {
                        baseFrgmt.openFragment(FrgmtPkgTransfer())
                        return
                    }
                    // VAS opens the native service list filtered by the "VAS" group code and
                    // starting on the Recommend tab, not a web page.
                    functCode == MobileFunction.VAS.value -> frgmtTarget = ServiceListFragment()
                            .setTitle(baseFrgmt.getString(R.string.value_added_service))
                            .setServiceGroupCode("VAS")
                            .setServiceType(FrgmtServices.ServiceTab.Recommend)
                }

                frgmtTarget?.also {
                    baseFrgmt.openFragment(it)
                }
                return
            }
            // The code is passed on without checking, so openUMoneyFunction decides later whether
            // it maps to anything.
            group == ServiceGroup.U_MONEY.ordinal -> {
                loadEWalletInfo(baseFrgmt, functCode)
                return
            }
            group == ServiceGroup.INTERNET.ordinal -> {
                // These three codes leave the group early. PROMOTION_INFO and REPORT_ERROR first
                // resolve the FTTH account and then reach openInternetFunction. PAY_MONTHLY_FEE
                // opens the external app only when the user confirms.
                when {
                    functCode == InternetFunction.PROMOTION_INFO.value -> {
                        loadFtthAccounts(baseFrgmt, functCode)
                        return
                    }
                    functCode == InternetFunction.PAY_MONTHLY_FEE.value -> {
                        DialogUtils.showConfirm(baseFrgmt.context, baseFrgmt.getString(R.string.confirm_open_app_umoney),
                            Runnable {
                                baseFrgmt.openUmoneyApp()
                            })

                        return
                    }
                    functCode == InternetFunction.REPORT_ERROR.value -> {
                        loadFtthAccounts(baseFrgmt, functCode)
                        return
                    }
                }

                // Starts empty so that a code not matched below, such as an unknown one, skips the
                // openFragment call.
                var url = ""
                when {
                    functCode == InternetFunction.CHANGE_PACKAGES.value -> url = "https://selfcare.carrier.example:8998/#/ftth/ftth-package"
                    functCode == InternetFunction.VIEW_INVOICES.value -> url = "https://selfcare.carrier.example:8998/#/ftth/view-invoice"
                    functCode == InternetFunction.CHARGE_HISTORY.value -> url = "https://selfcare.carrier.example:8998/#/ftth/charge-history"
                    functCode == InternetFunction.CHANGE_PASSWORD.value -> url = "https://selfcare.carrier.example:8998/#/ftth/change-pass"
                }

                if (!url.isNullOrEmpty()) {
                    baseFrgmt.openFragment(FrgmtWeb().setUrl(url))
                }

                return
            }
            // Works like the INTERNET web branch: exchange codes set a URL, CALL_CENTER returns
            // after showing its own dialog, and unmatched codes leave the URL empty.
            group == ServiceGroup.CUSTOMER_CARE.ordinal -> {
                var url = ""
                when {
                    functCode == CareFunction.EXCHANGE_TO_PACKAGE.value -> url = "https://selfcare.carrier.example:8998/#/ucare/package-deals"
                    functCode == CareFunction.EXCHANGE_DATA.value -> url = "https://selfcare.carrier.example:8998/#/ucare/data-deals"
                    functCode == CareFunction.EXCHANGE_GIFT.value -> url = "https://selfcare.carrier.example:8998/#/ucare/gift-deals"
                    functCode == CareFunction.CALL_CENTER.value -> {

                        var dialog = MessageDialog(baseFrgmt.activity)
                        dialog.setTitleText(baseFrgmt.getString(R.string.title_confirm_call_cskh))
                        dialog.setMessage(baseFrgmt.getString(R.string.msg_confirm_call_cskh))
                        // The buttons are given no listeners here; what a tap does is decided by
                        // the callback set below.
                        dialog.setPositiveButton(baseFrgmt.getString(R.string.label_btn_confirm_agree), null)
                        dialog.setNegativeButton(baseFrgmt.getString(R.string.label_btn_close), null)
                        // Only onPositiveClick is overridden. The dialog is dismissed before
                        // dialling, and the number comes from a string resource, so it can change
                        // with the locale.
                        dialog.setCallback(object : MessageDialog.DialogCallback() {
                            override fun onPositiveClick(dlg: MessageDialog) {
                                dlg.dismiss()
                                DialogUtils.callPhone(baseFrgmt.activity, baseFrgmt.getString(R.string.number_cskh))
                            }

                        })
                        dialog.show()
                        return
                    }
                }

                if (!url.isNullOrEmpty()) {
                    baseFrgmt.openFragment(FrgmtWeb().setUrl(url))
                }

                return
            }
            group == ServiceGroup.DIGITAL_SERVICE.ordinal -> {
                // Filled by exactly one branch below; stays null for an unknown digital code, and
                // then nothing opens.
                var objGame: ModelGame? = null
                when {
                    functCode == DigitalFunction.MUANLAI.value -> {
                        objGame = ModelGame(
                            baseFrgmt.getString(R.string.muanlai),
                            baseFrgmt.getString(R.string.muanlai_desc),
                            R.drawable.img_muanlai,
                            baseFrgmt.getString(R.string.muanlai_url),
                            baseFrgmt.getString(R.string.pkg_muanlai),
                            baseFrgmt.getString(R.string.muanlai_app_url)
                        )
                    }
                    functCode == DigitalFunction.PLAYHD.value -> {
                        objGame = ModelGame(
                            baseFrgmt.getString(R.string.playhd),
                            baseFrgmt.getString(R.string.playhd_desc),
                            R.drawable.img_playhd,
                            baseFrgmt.getString(R.string.playhd_url),
                            baseFrgmt.getString(R.string.pkg_playhd),
                            baseFrgmt.getString(R.string.playhd_app_url)
                        )
                    }
                    functCode == DigitalFunction.UCLIP.value -> {
                        objGame = ModelGame(
                            baseFrgmt.getString(R.string.uclip),
                            baseFrgmt.getString(R.string.uclip_desc),
                            R.drawable.img_uclip,
                            baseFrgmt.getString(R.string.uclip_url),
                            baseFrgmt.getString(R.string.pkg_uclip),
                            baseFrgmt.getString(R.string.uclip_app_url)
                        )
                    }
                }
                // FrgmtWebView gets the web link, the package id and the app link together, so the
                // same screen can show the web page and also refer to the installable app.
                if (objGame != null) {
                    val frgmtWeb = FrgmtWebView()
                        .setTitle(objGame.name)
                        .setUrl(objGame.linkWeb)
                        .setPackageName(objGame.idApp)
                        .setApkUrl(objGame.linkApp)
                    baseFrgmt.openFragment(frgmtWeb)
                }
            }
        }
    }

    /**
     * Builds and opens the web screen for one U_MONEY code, using wallet info that
     * handleEWalletInfo has already checked as Registered. The URL-building branches share one
     * query layout: roleId, lang, sender, phoneNumber and token, with extra fields for some codes.
     * Any exception during building is printed, and no screen opens. CASH_OUT is the only code
     * that opens a native fragment. An unmatched code does nothing.
     */
    fun openUMoneyFunction(baseFrgmt: BaseFragment, functCode: String, sender: ModelUmoneyEWalletInfo) {

        if (functCode == UMoneyFunction.TRANSFER.value) {
            try {
                // Example with roleId 7 and accountName "Bat": the query reads
                // roleId=7&lang=…&sender=Bat&phoneNumber=…&token= after the transfer start path.
                // If getInstance() returns null, the safe calls make string concatenation append
                // the text null.
                var url = "https://webview.carrier.example:9443/#/" + "transfer-to-umoney/start?roleId=" + sender.roleId
                url += "&lang=" + UserSession.getInstance()?.language
                url += "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(sender.accountName))
                url += "&phoneNumber=" + UserSession.getInstance()?.isdn
                url += "&token=" + ""
                var frgmt = WebViewFragment().setTitle(baseFrgmt.getString(R.string.transfer_to_wallet)).setUrl(url)
                baseFrgmt.openFragment(frgmt)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        } else if (functCode == UMoneyFunction.CASH_OUT.value) {
            baseFrgmt.openFragment(FrgmtCashOutPayment())
            return
        } else if (functCode == UMoneyFunction.QR_SCAN.value) {
            // The URL is built inside the Runnable given to runWithPermissions with the CAMERA
            // permission, so it is built and opened only when that method runs the action.
            baseFrgmt.runWithPermissions(arrayOf(Manifest.permission.CAMERA),
                Runnable {
                    try {
                        var url = "https://webview.carrier.example:9443/#/" + "qr-scan/start?roleId=" + sender.roleId
                        url += "&lang=" + UserSession.getInstance()?.language
                        url += "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(sender.accountName))
                        url += "&phoneNumber=" + UserSession.getInstance()?.isdn
                        url += "&token=" + ""

                        url += "&toPhone="
                        // Unlike the other URL-building branches, this one also appends toPhone
                        // and sets setGalleryOnly(true) on the web fragment.
                        var frgmt = WebViewFragment().setTitle(baseFrgmt.getString(R.string.qr_code)).setUrl(url).setGalleryOnly(true)
                        baseFrgmt.openFragment(frgmt)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, null)

            return
        }
        else if (functCode == UMoneyFunction.TOP_UP.value) {
            try {
                var url = "https://webview.carrier.example:9443/#/" + "top-up/start?roleId=" + sender.roleId
                url += "&lang=" + UserSession.getInstance()?.language
                url += "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(sender.accountName))
                url += "&phoneNumber=" + UserSession.getInstance()?.isdn
                url += "&token=" + ""
                var frgmt = WebViewFragment().setTitle(baseFrgmt.getString(R.string.top_up)).setUrl(url)
                baseFrgmt.openFragment(frgmt)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        } else if (functCode == UMoneyFunction.INTERNET.value) {
            try {
                var url = "https://webview.carrier.example:9443/#/" + "internet-bill/start?roleId=" + sender.roleId
                url += "&lang=" + UserSession.getInstance()?.language
                url += "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(sender.accountName))
                // A new random UUID is generated on every call, so repeated taps send different
                // deviceId values. The UUID is encoded as UTF-8.
                url += "&deviceId=" + Uri.encode(UUID.randomUUID().toString(), "UTF-8")
                url += "&phoneNumber=" + UserSession.getInstance()?.isdn
                url += "&token=" + ""
                var frgmt = WebViewFragment().setTitle(baseFrgmt.getString(R.string.internet_payment)).setUrl(url)
                baseFrgmt.openFragment(frgmt)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        } else if (functCode == UMoneyFunction.INSURANCE.value) {
            try {
                // Same layout as the INTERNET branch, including the per-call deviceId, plus three
                // extra encoded fields at the end.
                var url = "https://webview.carrier.example:9443/#/" + "lvi-insurance/start?roleId=" + sender.roleId
                url += "&lang=" + UserSession.getInstance()?.language
                url += "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(sender.accountName))
                url += "&deviceId=" + Uri.encode(UUID.randomUUID().toString(), "UTF-8")
                url += "&phoneNumber=" + UserSession.getInstance()?.isdn
                url += "&token=" + ""
                url += "&paperTypeID=" + Uri.encode("")
                url += "&paperNumber=" + Uri.encode("")
                url += "&customerBirthDay=" + Uri.encode("")
                var frgmt = WebViewFragment().setTitle(baseFrgmt.getString(R.string.lvi_insurance)).setUrl(url)
                baseFrgmt.openFragment(frgmt)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
    }

    /**
     * Opens the native FTTH screen for a code once loadFtthAccounts has chosen the account.
     * PAY_MONTHLY_FEE, CHANGE_PACKAGES and unknown codes leave frgmtTarget null, so nothing opens.
     */
    fun openInternetFunction(baseFrgmt: BaseFragment, functCode: String) {

        var frgmtTarget: BaseFragment? = null
        when {
            functCode == InternetFunction.PROMOTION_INFO.value -> frgmtTarget = FrgmtPromotionInfo()
            functCode == InternetFunction.VIEW_INVOICES.value -> frgmtTarget = FrgmtInvoiceInfo().setFtthAccountMode(true)
            // Account name and ISDN come from the session's subMainInfo; if that is null, both
            // arguments are null.
            functCode == InternetFunction.REPORT_ERROR.value -> frgmtTarget = FtthReportErrorTabsFragment()
                    .setFtthAccount(UserSession.getInstance().subMainInfo?.name)
                    .setIsdn(UserSession.getInstance().subMainInfo?.isdn)
            functCode == InternetFunction.CHARGE_HISTORY.value -> frgmtTarget = FrgmtChargeHistory()
            // Reads back the account that loadFtthAccounts stored with BitmapUtils.setFtthAccount,
            // so this only gets the current account after that store has run.
            functCode == InternetFunction.CHANGE_PASSWORD.value -> frgmtTarget = FrgmtChangePwd().setUserName(BitmapUtils.getFtthAccount(baseFrgmt.context))
        }

        frgmtTarget?.also {
            baseFrgmt.openFragment(it)
        }
    }

    /**
     * Gets the sender's wallet info and then calls handleEWalletInfo, either at once from the
     * cache or after a server request. With no attached activity it returns silently, and the tap
     * has no visible effect.
     */
    private fun loadEWalletInfo(baseFrgmt: BaseFragment, functCode: String) {

        val activity = baseFrgmt.activity ?: return
        // The ViewModel is scoped to the activity, so the cached wallet info is shared by every
        // fragment of that activity and lasts as long as the activity does.
        var umoneyVM = ViewModelProviders.of(activity).get(UmoneyViewModel::class.java)

        // A cached value is treated as a successful response and skips both the loading dialog and
        // the request. It is only cached after a Registered response in handleEWalletInfo.
        var sender: ModelUmoneyEWalletInfo? = umoneyVM.getWalletInfo()
        if (sender != null) {
            handleEWalletInfo(true, sender, baseFrgmt, functCode)

        } else {
            DialogUtils.showLoading(baseFrgmt.context)

            // Keys expected by the wsGetEwalletInfo request: isdn, isdnEwallet and language.
            var data = HashMap<String, Any>()
            val client = baseFrgmt.appSession
            if (client != null) {
                // Without a session the request is sent with an empty map.
                data["isdn"] = client.isdn
                data["isdnEwallet"] = baseFrgmt.appSession.isdn
                data["language"] = baseFrgmt.appSession.language
            }
            // The callback always hides the loading dialog first. A null result makes the non-null
            // cast throw before handleEWalletInfo runs; that exception is logged, so no error
            // message is shown.
            baseFrgmt.requestObject("wsGetEwalletInfo", data, ModelUmoneyEWalletInfo::class.java, object : BaseFragment.ResponseCallback {
                override fun onResponse(success: Boolean, result: Any?) {
                    try {
                        DialogUtils.hideLoading()
                        handleEWalletInfo(success, result as ModelUmoneyEWalletInfo, baseFrgmt, functCode)
                    } catch (e: Exception) {
                        Logger.logError("getEwalletInfoSender", e)
                    }
                }
            })
        }
    }

    /**
     * Turns the wallet response into an action. A failed request shows an error. Registered caches
     * the data and opens the function. NotRegistered starts registration. Any other status shows
     * the same error as a failure. Exceptions are only logged.
     */
    private fun handleEWalletInfo(success: Boolean, data: ModelUmoneyEWalletInfo, baseFrgmt: BaseFragment, functCode: String) {
        try {

            if (!success) {
                DialogUtils.showMessage(baseFrgmt.context, baseFrgmt.getString(R.string.error_get_info_ewallet_info))
                return
            }

            // The status comes only from responseCode, which UmoneyRecipientLookup maps to an
            // AuthStatus. Any status other than the two handled falls to the else branch.
            when (UmoneyRecipientLookup.toRegistrationStatus(data.responseCode)) {
                UmoneyRecipientLookup.AuthStatus.Registered ->
                {
                    val activity = baseFrgmt.activity
                    if (activity != null) {
                        var umoneyVM = ViewModelProviders.of(activity).get(UmoneyViewModel::class.java)
                        // Caching happens before the function opens, so later U_MONEY taps in this
                        // activity take the cached path in loadEWalletInfo. If the activity is
                        // gone, nothing is cached or opened.
                        umoneyVM.setWalletInfo(data)
                        openUMoneyFunction(baseFrgmt, functCode, data)
                    }
                }

                UmoneyRecipientLookup.AuthStatus.NotRegistered -> {

                    // The requested functCode is not kept. After registration the user has to tap
                    // the shortcut again.
                    baseFrgmt.registerUmoney()
                }

                else -> DialogUtils.showMessage(baseFrgmt.context, baseFrgmt.getString(R.string.error_get_info_ewallet_info))

            }
        }
        catch (e1: java.lang.Exception){
            Logger.logError("doGetEWalletInfoSenderDone", e1)
        }
    }

    /**
     * Looks up the user's FTTH accounts and picks the next screen from how many come back. Zero
     * opens the FTTH login screen. Exactly one is stored and the function opens. Several open the
     * account list. The loading dialog stays up until the callback runs.
     */
    fun loadFtthAccounts(baseFrgmt: BaseFragment, functCode: String) {
        var data = HashMap<String, Any>()
        data.apply {
            // Both values are read directly from UserSession.getInstance() without a null check,
            // unlike the safe calls in openUMoneyFunction.
            put("isdn", UserSession.getInstance().isdn)
            put("language", UserSession.getInstance().language)
        }

        DialogUtils.showLoading(baseFrgmt.context)
        baseFrgmt.requestList("wsGetListFtthAccountInfo", data, ModelAccFTTH::class.java, object : BaseFragment.ResponseCallback {
            override fun onResponse(success: Boolean, result: Any) {
                try {
                    DialogUtils.hideLoading()
                    // The unchecked cast relies on requestList returning a List of ModelAccFTTH. A
                    // different type throws, and the exception is printed after the loading dialog
                    // has been hidden.
                    var listData = result as List<ModelAccFTTH>
                    if (0 == listData.size) {
                        baseFrgmt.openFragment(FrgmtLoginFTTH())
                        return
                    } else if (1 == listData.size) {
                        // A single account is remembered and its function opened directly
                        BitmapUtils.setFtthAccount(baseFrgmt.activity, listData.get(0).accountNo)
                        openInternetFunction(baseFrgmt, functCode)
                        return
                    } else {
                        // With several accounts only the list is passed on; functCode is not given
                        // to FrgmtListAccFTTH here.
                        baseFrgmt.openFragment(FrgmtListAccFTTH().setAccounts(listData))
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }
}
