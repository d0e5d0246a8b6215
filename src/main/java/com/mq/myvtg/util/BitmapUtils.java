/*
 * Static Android helpers used across screens: empty-string fallbacks, location and foreground
 * checks, launching other apps, the dialer, URLs and the store, view enable/disable and keyboard
 * handling, phone-number and number-string formatting, contact lookup, member-tier labels, and
 * getters and setters for credentials, language, the FTTH account and background images. The class
 * keeps no fields, and every value it stores lives in SharedPrefs under a fixed key, so a save and
 * its matching get must use the same key string. openAppOrMarket hands off to openMarket, and the
 * two tier methods map the same five tier names onto two different string sets.
 */
package com.mq.myvtg.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.mq.myvtg.dialog.MessageDialog;
import com.telnemex.app.myunitel.R;

import java.io.File;
import java.util.List;

/**
 * Holds only static members and no instance state.
 */
public final class BitmapUtils {

    public static String nullToZero(String value) {
        // Null and the empty string both become "0", so callers can parse or show the result
        // without a null check; whitespace-only text is not treated as empty and comes back
        // unchanged.
        if (value == null || value.length() == 0) {
            return "0";
        }
        return value;
    }

    public static String nullToDash(String value) {
        // Same rule as nullToZero, with the "[---]" placeholder used for display.
        if (value == null || value.length() == 0) {
            return "[---]";
        }
        return value;
    }

    public static boolean isLocationEnabled(Context context) {
        // Either the GPS or the network provider being on is enough; a missing LocationManager
        // counts as disabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the foreground check off the main thread because it lists every running process; the
     * first Context passed to execute() is used, and the answer is the task's Boolean result.
     */
    public static class AppForegroundChecker extends AsyncTask<Context, Void, Boolean> {
        private boolean isAppInForeground(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list is treated as not in foreground.
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (l == null) return false;

            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo info: l) {
                // A match needs both foreground importance and a process name equal to the package
                // name, so a separately named process of the same app does not count.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        info.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            try {
                // The application context keeps an Activity from being held by the task; calling
                // execute() with no arguments throws here and ends in false.
                return isAppInForeground(params[0].getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            // Only NameNotFoundException means absent, so a package with no launcher activity
            // still counts as installed, unlike isPackageLaunchable.
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageLaunchable(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // True only when the package exposes a launcher entry that getLaunchIntentForPackage can
        // return.
        return pm.getLaunchIntentForPackage(packagename) != null;
    }

    public static void openAppOrMarket(final Context context, final String packageName, String checkTxt) {
        // Three outcomes: start the app when it has a launch intent; otherwise, if checkTxt is
        // non-empty, ask first with a dialog whose positive button opens the store listing;
        // otherwise open the store listing at once. Close gets a null listener, so only the
        // positive button leads to openMarket.
        Intent app = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (app != null) {
            context.startActivity(app);
        } else if (checkTxt != null && checkTxt.length() > 0) {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(checkTxt);
            dialog.setNegativeButton(context.getString(R.string.label_btn_close), null);
            dialog.setPositiveButton(context.getString(com.brirodor.R.string.label_ok), null);
            dialog.setCallback(new MessageDialog.DialogCallback() {
                @Override
                public void onPositiveClick(MessageDialog dlg) {
                    // The dialog is dismissed before leaving for the store so it is not still
                    // showing when the user returns.
                    dlg.dismiss();
                    openMarket(context, packageName);
                }
            });
            dialog.show();
        } else {
            openMarket(context, packageName);
        }
    }

    public static void openMarket(final Context context, final String packageName) {
        final String appPackageName = packageName;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }


    public static void tintIcon(Resources res, ImageView img) {
        try {
            // Tints only below Lollipop, using SRC_IN so the icon keeps its shape and alpha while
            // taking the icon_color_n colour; any failure, such as an ImageView without a
            // drawable, is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                img.getDrawable().setColorFilter(res.getColor(com.brirodor.R.color.icon_color_n), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {

        }
    }

    public static void disableView(View view) {
        // Half alpha gives the disabled look; the click listener is also cleared, so enableView
        // must be handed the listener again to restore clicks.
        view.setAlpha(0.5f);
        view.setOnClickListener(null);
        view.setEnabled(false);
    }


    public static void enableView(View view, View.OnClickListener listener) {
        view.setAlpha(1.0f);
        view.setOnClickListener(listener);
        view.setEnabled(true);
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    private static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    public static int calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double theta = lng1 - lng2;
        // Spherical law of cosines: the cosine of the central angle between the two points, from
        // both latitudes and the longitude difference theta.
        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));
        // acos gives the angle in radians; if rounding pushes the cosine just above 1 for
        // identical points, acos returns NaN and Math.round below turns that into 0.
        dist = Math.acos(dist);
        dist = toDegrees(dist);
        // Each degree of arc becomes 60 × 1.1515 / 0.62137 ≈ 111.19 units, and the return
        // multiplies by 1000 and rounds, so two points one degree of longitude apart on the
        // equator give about 111190.
        dist = dist * 60 * 1.1515 / .62137;
        return (int) Math.round(dist * 1000);
    }

    public static void focusAndShowKeyboard(EditText editText, Dialog dialog) {
        try {
            // Focus comes first, then the dialog window is told to keep the soft keyboard visible;
            // a dialog without a window throws and the error is only printed.
            editText.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setClearButtonVisibility(EditText number, final ImageView btnClear) {
        if (number == null || btnClear == null) return;
        // Each call adds another TextWatcher to the field. The button becomes VISIBLE for any
        // non-empty text and GONE, taking no space, once the field is cleared; nothing changes
        // until the text next changes.
        number.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    btnClear.setVisibility(View.VISIBLE);
                else
                    btnClear.setVisibility(View.GONE);
            }
        });
    }

    public static void hideKeyboard(Context context) {
        try {
            // The context must be an Activity; any other Context, or no focused view, throws and
            // is caught, leaving the keyboard as it was.
            Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialPhone(Activity activity, String toCall) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call;
        // Uri.encode percent-escapes characters such as '#' so they survive inside the tel: URI.
        intent.setData(Uri.parse("tel:" + Uri.encode(toCall)));

        // Starts only when some app can handle the intent; otherwise the method does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }


    public static void scanMediaFile(Context context, String path) {
        if (context == null) return;
        // Asks the media scanner, through a broadcast, to index the file at path; a null context
        // is ignored, but path must be non-null for new File.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static String getNetworkOperatorName(Context context) {
        if (context == null) return "";
        // The empty string comes back when there is no context or no TelephonyManager.
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return "";
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // url is parsed as given, with no scheme added, and started without a resolveActivity
        // check, as in openMarket.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void saveCurrentUserNameFtth(Context context, String name) {
        // FTTH credentials and the logged FTTH account use their own keys, separate from the main
        // account keys further down.
        SharedPrefs.putString(context, "KEY_CURRENT_USER_NAME_FTTH", name);
    }

    public static String getCurrentUserNameFtth(Context context) {
        if(context == null) return "";
        // Every '+', space and '-' anywhere in the stored name is removed, so "+856 20-555" comes
        // back as "85620555"; "" is the default when nothing is stored.
        String name = SharedPrefs.getString(context, "KEY_CURRENT_USER_NAME_FTTH", "");
        if(name != null) {
            return name
                    .replace("+", "")
                    .replace(" ", "")
                    .replace("-", "");
        }
        return name;
    }

    public static void saveCurrentPassFtth(Context context, String pass) {
        SharedPrefs.putString(context, "KEY_CURRENT_PASS_FTTH", pass);
    }

    public static String getCurrentPassFtth(Context context) {
        // Returned exactly as stored, with no normalisation, unlike the user name.
        return SharedPrefs.getString(context, "KEY_CURRENT_PASS_FTTH", "");
    }

    public static void saveAccountLoggedFtth(Context context, String phone) {
        SharedPrefs.putString(context, "KEY_ACCOUNT_LOGGED_FTTH", phone);
    }

    /************** PASSWORD MYVTG **************/

    public static void saveCurrentUserName(Context context, String name) {
        SharedPrefs.putString(context, "KEY_CURRENT_USER_NAME", name);
    }

    public static String getCurrentUserName(Context context) {
        if(context == null) return "";
        // Same normalisation as the FTTH user name: every '+', space and '-' is removed, not only
        // leading ones.
        String name = SharedPrefs.getString(context, "KEY_CURRENT_USER_NAME", "");
        if(name != null) {
            return name
                    .replace("+", "")
                    .replace(" ", "")
                    .replace("-", "");
        }
        return name;
    }

    public static void saveCurrentPass(Context context, String pass) {
        SharedPrefs.putString(context, "KEY_CURRENT_PASS", pass);
    }

    public static String getCurrentPass(Context context) {
        return SharedPrefs.getString(context, "KEY_CURRENT_PASS", "");
    }

    public static String getSetupPin(Context context) {
        return SharedPrefs.getString(context, "KEY_SETUP_PIN", "");
    }

    public static void saveSetupPin(Context context, String pin) {
        SharedPrefs.putString(context, "KEY_SETUP_PIN", pin);
    }

    public static String getCurrentLang(Context context) {
        // Falls back to "en" when no language has been stored.
        return SharedPrefs.getString(context, "KEY_CURRENT_LANG", "en");
    }

    public static String normalizePhone(String phone) {
        try {
            // Steps in order: drop spaces; once it starts with '+', drop every '+'; strip leading
            // zeros; keep the last 10 characters; prefix "20" when the result starts with '9'.
            // "0912345678" becomes "912345678" and then "20912345678", 11 long because the cut
            // comes before the prefix. A null input throws inside the try and comes back as null.
            phone = phone.replaceAll(" ", "");
            while (phone.startsWith("+")) {
                phone = phone.replace("+", "");
            }
            while (phone.startsWith("0")) {
                // The loop condition guarantees the first '0' is the leading one, so replaceFirst
                // removes exactly that character.
                phone = phone.replaceFirst("0", "");
            }
            if (phone.length() > 10)
                phone = phone.substring(phone.length() - 10);

            if (phone.startsWith("9"))
                phone = "20" + phone;
        } catch (Exception e) {
            return phone;
        }
        return phone;
    }

    public static String stripLeadingPlus(String phone) {
        try {
            // Removes spaces and, once the string starts with '+', every '+' in it, not only the
            // leading ones; a null input comes back as null through the catch.
            phone = phone.replaceAll(" ", "");
            while (phone.startsWith("+")) {
                phone = phone.replace("+", "");
            }

        } catch (Exception e) {
            return phone;
        }
        return phone;
    }


    public static Bitmap decodeBase64Bitmap(String base64) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and bytes that are
        // not a decodable image make BitmapFactory return null.
        byte[] arr = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(arr, 0, arr.length);
    }

    public static String formatWithThousands(String number) {
        // Existing commas are removed first so formatted input is regrouped rather than doubled;
        // digits are walked from the right, a comma follows every third one unless it is the
        // leftmost, and the builder is reversed at the end. "1234567" gives "1,234,567" and "123"
        // stays "123".
        number = number.replace(",", "");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int i = number.length() - 1; i >= 0; i--) {
            count++;
            sb.append(number.charAt(i));
            if (count % 3 == 0 && i != 0) {
                sb.append(",");
            }
        }
        sb.reverse();
        return sb.toString();
    }

    public static String stripAfterAmpersand(String inputStr) {
        inputStr = inputStr.trim();
        // Keeps only the text before the first '&' when there is more: "abc&def&x" gives "abc" and
        // "&abc" gives "". split drops trailing empty pieces, so "abc&" is a single segment and
        // comes back unchanged.
        String[] segments = inputStr.split("&");
        if (segments != null && segments.length > 1)
            return segments[0];
        return inputStr;
    }


    public static CodeLabel getContactFromUri(Uri contactData, Context context) {
        ContentResolver cr = context.getContentResolver();
        // Two queries: the picked contact URI supplies the ID and display name from its first row,
        // then that contact's entity directory lists its data rows. If the first query has no
        // rows, every field stays null.
        Cursor c = cr.query(contactData, null, null, null, null);
        if (c == null) return null;

        String id = null;
        String nameDisplay = null;
        String phone = null;
        String email = null;

        if (c.moveToFirst()) {
            id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            nameDisplay = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // The first cursor is closed here and c is reused for the second query, so the close
            // at the end handles the second cursor, or the first one when it had no rows.
            c.close();

            // Builds the contact's entities URI, whose rows carry RAW_CONTACT_ID, DATA1 and
            // MIMETYPE, sorted by raw contact id.
            Uri.Builder uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id).buildUpon();
            uri.appendPath(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY);
            c = cr.query(uri.build(), new String[] {
                    ContactsContract.Contacts.Entity.RAW_CONTACT_ID, ContactsContract.Contacts.Entity.DATA1,
                    ContactsContract.Contacts.Entity.MIMETYPE,}, null, null,
                    ContactsContract.Contacts.Data.RAW_CONTACT_ID + " ASC");
            // When the entity query returns no cursor, only the ID and name are filled; the first
            // cursor is already closed.
            if (c == null)
                return new CodeLabel(id, nameDisplay, phone, email);

            int mimeTypeIndex = c.getColumnIndex(ContactsContract.Contacts.Entity.MIMETYPE);
            int indexData = c.getColumnIndex(ContactsContract.Contacts.Entity.DATA1);
            if (c.moveToFirst()) {
                // Every row is read and later rows overwrite earlier ones, so the last email row
                // and the last phone row in raw-contact order are kept; for those MIME types DATA1
                // holds the address or number.
                do {
                    String mimetype = c.getString(mimeTypeIndex);
                    if (mimetype.equalsIgnoreCase(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        email = c.getString(indexData);
                    }

                    if (mimetype.equalsIgnoreCase(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        phone = c.getString(indexData);
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        // Values go to CodeLabel in the order id, display name, phone, email; phone and email may
        // be null.
        return new CodeLabel(id, nameDisplay, phone, email);
    }


    public static String getMemberTierName(Context context, String tier) {

        if (tier == null || tier.length() == 0) tier = "Loyal";

        final int welcome = R.string.welcome;
        final int bronze = R.string.bronze;
        final int silver = R.string.silver;
        final int gold = R.string.gold;
        final int platinum = R.string.platinum;

        int tierResId = welcome;

        // Names match case-insensitively: Loyal maps to welcome, Titan to bronze, Silver to
        // silver, Gold to gold and Diamond to platinum.
        if ("Loyal".equalsIgnoreCase(tier)) {
            tierResId = welcome;
        } else if ("Titan".equalsIgnoreCase(tier)) {
            tierResId = bronze;
        } else if ("Silver".equalsIgnoreCase(tier)) {
            tierResId = silver;
        } else if ("Gold".equalsIgnoreCase(tier)) {
            tierResId = gold;
        } else if ("Diamond".equalsIgnoreCase(tier)) {
            tierResId = platinum;
        } else {
            // An unrecognised tier is shown as its raw text, unlike getMemberLabel, which falls
            // back to the welcome label.
            return tier;
        }

        tier = context.getString(tierResId);
        return tier;
    }


    public static String getMemberLabel(Context context, String tier) {

        // Same five names and the same empty-to-"Loyal" rule as getMemberTierName, but it picks
        // the *_member strings.
        if (tier == null || tier.length() == 0) tier = "Loyal";

        final int welcome = R.string.welcome_member;
        final int bronze = R.string.bronze_member;
        final int silver = R.string.silver_member;
        final int gold = R.string.gold_member;
        final int platinum = R.string.platinum_member;

        int tierResId = welcome;

        if ("Loyal".equalsIgnoreCase(tier)) {
            tierResId = welcome;
        } else if ("Titan".equalsIgnoreCase(tier)) {
            tierResId = bronze;
        } else if ("Silver".equalsIgnoreCase(tier)) {
            tierResId = silver;
        } else if ("Gold".equalsIgnoreCase(tier)) {
            tierResId = gold;
        } else if ("Diamond".equalsIgnoreCase(tier)) {
            tierResId = platinum;
        } else {
            // unknown tiers fall back to the default member label
            return context.getString(welcome);
        }

        tier = context.getString(tierResId);
        return tier;
    }

    /************** FTTH ACCOUNT **************/

    /** The FTTH account the user is working with (chosen or signed in); "" when none. */
    public static String getFtthAccount(Context context) {
        return SharedPrefs.getString(context, "KEY_FTTH_ACCOUNT", "");
    }

    public static void setFtthAccount(Context context, String account) {
        SharedPrefs.putString(context, "KEY_FTTH_ACCOUNT", account);
    }

    /************** BACKGROUND IMAGES (kept across logout) **************/

    public static String getMainBackground(Context context) {
        // Each background has its own key with "" as the default; this class stores and returns
        // the strings without interpreting them.
        return SharedPrefs.getString(context, "KEY_MAIN_BACKGROUND", "");
    }

    public static void setMainBackground(Context context, String background) {
        SharedPrefs.putString(context, "KEY_MAIN_BACKGROUND", background);
    }

    public static String getHeaderBackground(Context context) {
        return SharedPrefs.getString(context, "KEY_HEADER_BACKGROUND", "");
    }

    public static void setHeaderBackground(Context context, String background) {
        SharedPrefs.putString(context, "KEY_HEADER_BACKGROUND", background);
    }

    public static String getMenuBackground(Context context) {
        return SharedPrefs.getString(context, "KEY_MENU_BACKGROUND", "");
    }

    public static void setMenuBackground(Context context, String background) {
        SharedPrefs.putString(context, "KEY_MENU_BACKGROUND", background);
    }

    public static String getTabBackground(Context context) {
        return SharedPrefs.getString(context, "KEY_TAB_BACKGROUND", "");
    }

    public static void setTabBackground(Context context, String background) {
        SharedPrefs.putString(context, "KEY_TAB_BACKGROUND", background);
    }
}
