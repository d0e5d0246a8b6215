/*
 * Reads up to five saved money-transfer recipients for a sender from one of two local payee
 * stores, and maps a send-money check status code to a registration state. Both lookups follow the
 * same path: query a cursor by sender, copy rows into models until five are held or rows run out,
 * then close the cursor in finally. Any exception during this is printed and swallowed, so callers
 * always get a list, possibly empty or partial.
 */
package com.mq.myvtg.util;

import android.content.Context;
import android.database.Cursor;

import com.mq.myvtg.fragment.tabumoney.NonWalletPayeeDbHelper;
import com.mq.myvtg.fragment.tabumoney.WalletPayeeDbHelper;
import com.mq.myvtg.model.ModelUmoneyRecipent;

import java.util.ArrayList;
import java.util.List;

public class UmoneyRecipientLookup {
    /**
     * Result of toRegistrationStatus. Unknown covers every status code that is not explicitly
     * listed.
     */
    public enum AuthStatus {
        Registered,
        NotRegistered,
        Unknown
    }

    /**
     * Reads from the wallet payee store, and each model includes the receiver's name.
     */
    public static List<ModelUmoneyRecipent> getRecipients(Context context, String sender) {
        List<ModelUmoneyRecipent> listRecipent = new ArrayList<>();

        Cursor payees = null;
        try {
            WalletPayeeDbHelper dpHelper = new WalletPayeeDbHelper(context);
            ModelUmoneyRecipent recipent = null;
            payees = dpHelper.queryPayeesBySender(sender);
            if (payees.getCount() > 0) {
                payees.moveToFirst();
                // at most 5 recipients are collected
                do {
                    recipent = new ModelUmoneyRecipent(
                            dpHelper.getReceiverPhone(payees),
                            dpHelper.getName(payees),
                            dpHelper.getAmount(payees),
                            dpHelper.getContent(payees));
                    // The row is added before the loop test. Because size is checked before
                    // moveToNext, the cursor is not advanced once the fifth row has been taken.
                    listRecipent.add(recipent);
                }
                while (listRecipent.size() < 5 && payees.moveToNext());
            }

        } catch (Exception ex) {
            // An exception thrown mid-loop leaves the rows already added in the list, and those
            // are still returned.
            ex.printStackTrace();
        } finally {
            // payees stays null if helper creation or the query throws, hence the guard before
            // close.
            if (payees != null) {
                payees.close();
            }
        }
        return listRecipent;
    }

    /**
     * Same flow as getRecipients, but it reads from the non-wallet payee store and builds models
     * without a name.
     */
    public static List<ModelUmoneyRecipent> getSavedRecipients(Context context, String sender) {
        List<ModelUmoneyRecipent> listRecipent = new ArrayList<>();

        Cursor payees = null;
        try {
            NonWalletPayeeDbHelper dpHelper = new NonWalletPayeeDbHelper(context);
            ModelUmoneyRecipent recipent = null;
            payees = dpHelper.queryPayeesBySender(sender);
            if (payees.getCount() > 0) {
                payees.moveToFirst();
                // at most 5 recipients are collected
                do {
                    recipent = new ModelUmoneyRecipent(
                            dpHelper.getReceiverPhone(payees),
                            dpHelper.getAmount(payees),
                            dpHelper.getContent(payees));
                    listRecipent.add(recipent);
                }
                while (listRecipent.size() < 5 && payees.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (payees != null) {
                payees.close();
            }
        }
        return listRecipent;
    }

    /**
     * Switching on a String throws NullPointerException for null, so callers must pass a non-null
     * code. For example, "00000" maps to Registered, "10117" maps to NotRegistered, and "12345"
     * maps to Unknown.
     */
    public static AuthStatus toRegistrationStatus(String sendMoneyCheckStatus) {
        switch (sendMoneyCheckStatus) {
            case "00000":
                return AuthStatus.Registered;
            case "10116":
            case "10117":
                return AuthStatus.NotRegistered;
            default:
                return AuthStatus.Unknown;

        }
    }
}
