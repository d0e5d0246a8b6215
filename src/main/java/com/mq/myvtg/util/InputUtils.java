/*
 * Validation and normalisation helpers for EditText input and phone numbers. The normalize methods
 * and isFixedLine share one pipeline: remove every string listed in
 * CustomerTypeCatalog.signPrefixes, replace a leading country-code prefix with its paired
 * blankValues entry, and, except in normalizeDigitNumber, prefix "20" to a number starting with
 * '9'. The matching check then decides whether the cleaned number or "" is returned. The catalogue
 * arrays are read by the same index, so countryCodePrefixes and blankValues must line up.
 */
package com.mq.myvtg.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public final class InputUtils {

    public static void setMaxLength(EditText editText, int max) {
        // setFilters replaces the whole filter array, so any filter set earlier is dropped, and a
        // later setFilters call drops this limit.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
    }

    public static boolean isPasswordLengthValid(Context context, EditText password) {
        String text = password.getText().toString();
        // Counts every character, spaces included; 8 or more passes.
        int len =  text.length();
        if(len < 8) return false;
        return true;
    }

    public static boolean isEmptyText(EditText editText) {
        try {
            // Null or zero-length text is empty, and so is text that is only whitespace after
            // trim(); any exception, such as a null EditText, yields false rather than true.
            boolean empty = TextUtils.isEmpty(editText.getText());
            if(empty) {
                return true;
            } else {
                String text = editText.getText().toString().trim();
                if(text.length() == 0) return true;
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isSpecialPrefix(String number) {
        if (number == null) return false;
        // The length check keeps both substrings in range; a match is 10 or 11 characters starting
        // with "0209" or "209", e.g. "2091234567".
        if (number.length() < 10 || number.length() > 11) return false;
        String prefix4 = number.substring(0, 4);
        if (prefix4.equalsIgnoreCase("0209")) {
            return true;
        }
        String prefix = number.substring(0, 3);
        if (prefix.equalsIgnoreCase("209")) {
            return true;
        }
        return false;
    }

    public static boolean startsWithDigitPrefix(String number) {
        if (number == null) return false;
        if (number.length() < 1) return false;
        for (int i = 0; i < CustomerTypeCatalog.digitPrefixes.length; i++) {
            // Only the first character is compared, so only single-character entries of
            // digitPrefixes can match; an empty number returns false before the loop.
            String prefix = number.substring(0, 1);
            if (prefix.equalsIgnoreCase(CustomerTypeCatalog.digitPrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileNumber(String number) {
        if (number == null) return false;
        if (number.length() < 10 || number.length() > 11) return false;
        // Same length window as isSpecialPrefix; "0209" passes directly, otherwise the first three
        // characters must equal an entry of mobilePrefixes.
        String prefix4 = number.substring(0, 4);
        if (prefix4.equalsIgnoreCase("0209")) {
            return true;
        }
        for (int i = 0; i < CustomerTypeCatalog.mobilePrefixes.length; i++) {
            String prefix = number.substring(0, 3);
            if (prefix.equalsIgnoreCase(CustomerTypeCatalog.mobilePrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    public static String normalizeSpecialNumber(String number) {
        if (number == null) return "";
        // Every occurrence of each sign string is removed, not only at the start.
        for (String v : CustomerTypeCatalog.signPrefixes) {
            number = number.replace(v, "");
        }
        for (int i = 0; i < CustomerTypeCatalog.countryCodePrefixes.length; i++) {
            // replaceFirst treats the catalogue prefix as a regular expression, and later entries
            // are tested against the already shortened number, so the order of the arrays matters.
            if (number.startsWith(CustomerTypeCatalog.countryCodePrefixes[i]))
                number = number.replaceFirst(CustomerTypeCatalog.countryCodePrefixes[i], CustomerTypeCatalog.blankValues[i]);
        }

        // The "20" prefix is added after the country code is gone, so "912345678", if no catalogue
        // entry alters it, becomes "20912345678" and passes isSpecialPrefix.
        if (number.startsWith("9")) {
            number = "20" + number;
        }

        if (isSpecialPrefix(number)) return number;
        return "";
    }

    public static String normalizeDigitNumber(String number) {
        if (number == null) return "";
        for (String v : CustomerTypeCatalog.signPrefixes) {
            number = number.replace(v, "");
        }
        for (int i = 0; i < CustomerTypeCatalog.countryCodePrefixes.length; i++) {
            if (number.startsWith(CustomerTypeCatalog.countryCodePrefixes[i]))
                number = number.replaceFirst(CustomerTypeCatalog.countryCodePrefixes[i], CustomerTypeCatalog.blankValues[i]);
        }

        // There is no '9' to "20" step here; only the first character is checked against
        // digitPrefixes.
        if (startsWithDigitPrefix(number)) return number;
        return "";
    }

    public static String normalizeMobileNumber(String number) {
        if (number == null) return "";
        for (String v : CustomerTypeCatalog.signPrefixes) {
            number = number.replace(v, "");
        }
        for (int i = 0; i < CustomerTypeCatalog.countryCodePrefixes.length; i++) {
            if (number.startsWith(CustomerTypeCatalog.countryCodePrefixes[i]))
                number = number.replaceFirst(CustomerTypeCatalog.countryCodePrefixes[i], CustomerTypeCatalog.blankValues[i]);
        }

        if (number.startsWith("9")) {
            number = "20" + number;
        }

        if (isMobileNumber(number)) return number;
        return "";
    }

    public static boolean isFixedLine(String number) {
        if (number == null) return false;
        for (String v : CustomerTypeCatalog.signPrefixes) {
            number = number.replace(v, "");
        }

        for (int i = 0; i < CustomerTypeCatalog.countryCodePrefixes.length; i++) {
            if (number.startsWith(CustomerTypeCatalog.countryCodePrefixes[i]))
                number = number.replaceFirst(CustomerTypeCatalog.countryCodePrefixes[i], CustomerTypeCatalog.blankValues[i]);
        }

        if (number.startsWith("9")) {
            number = "20" + number;
        }

        // Accepted shapes after normalising: 10 characters starting "20", 9 starting "30", 11
        // starting "020", or 10 starting "030". The '9' step counts as well, so "91234567", if the
        // catalogue leaves it alone, becomes "2091234567" and is accepted.
        if (number.length() < 3) return false;
        String prefix2 = number.substring(0, 2);
        if (number.length() == 10 && prefix2.equals("20")) return true;
        if (number.length() == 9 && prefix2.equals("30")) return true;

        String prefix3 = number.substring(0, 3);
        if (number.length() == 11 && prefix3.equals("020")) return true;
        if (number.length() == 10 && prefix3.equals("030")) return true;
        return false;
    }
}
