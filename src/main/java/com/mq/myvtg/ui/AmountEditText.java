/*
 * Reformats a typed amount in place: a text watcher strips every non-digit, formats the digits
 * through a DecimalFormat pattern from resources and writes the result back, while a selection
 * hook pins the caret before a four-character tail. A tap sets a flag so the next selection change
 * stores the caret in cursorPosition, which the watcher advances and clamps after each rewrite.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.telnemex.app.myunitel.R;

import java.text.DecimalFormat;

public class AmountEditText extends EdMontserratRegular {
    /**
     * Substituted for the grouping placeholder in formatAmount; being static, a change reaches
     * every instance.
     */
    public static String groupSeparator = ",";

    public static String decimalSeparator = ".";

    private int suffixLength = 0;

    boolean touchPending = false;

    private String previousText = "";

    private int cursorPosition = 0;

    /**
     * setText inside onTextChanged re-enters this watcher, so each rewrite starts a nested pass
     * that has to end at one of the early returns.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = "";

            // Any deletion on text longer than the suffix clears the field; the nested pass from
            // setText("") sees an empty string and returns at the length check.
            if (count < 1 && s.length() > suffixLength) { // characters were removed
                setText("");
                setSelection(0);
                cursorPosition = 0;
            } else {
                if (s.toString().length() == 0) {
                    return;
                }

                text = s.toString().replaceAll("[^0-9]", "");

                String amount = "";

                if (text.length() > 0) {
                    amount = formatAmount(getContext(), Double.valueOf(text));
                }

                // A zero value empties the field instead of showing a formatted zero.
                if (Double.valueOf(text) == 0) {
                    setText("");
                    return;
                }
                // Lưu vết số cũ
                String oldText = previousText.replaceAll("[^0-9]", "");

                // Comparing digits only is what stops the nested pass from setText below once the
                // reformatted text keeps the same digits.
                if (oldText.equals(text)) {
                    return;
                }

                // Results over 20 characters are not applied, so the typed text stays as entered.
                if (amount.length() > 20) {
                    return;
                }

                setText(amount);
                // The caret moves one place right, then is clamped to the range 0 to length -
                // suffixLength; for a 9-character text with suffixLength 4 it is capped at 5.
                cursorPosition++;

                if (cursorPosition > getText().length() - suffixLength) {
                    cursorPosition = getText().length() - suffixLength;
                }

                if (cursorPosition > getText().length()) {
                    cursorPosition = getText().length();
                }

                if (cursorPosition < 0) {
                    cursorPosition = 0;
                }
                setSelection(cursorPosition);
            }
            Log.e("SELECTION", cursorPosition + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public AmountEditText(Context context) {
        super(context);
        addTextChangedListener(textWatcher);
        suffixLength = 4;
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(textWatcher);
        suffixLength = 4;
    }

    /**
     * Returns "" without a context; otherwise the pattern uses the default locale's symbols, so
     * the code decides which of '.' and ',' is the decimal mark, tagging group with @ and decimal
     * with #. For "1,234.5" the '.' is at index 5 (at least 4), so it is the decimal mark; in
     * "1.234,5" it sits at index 1 and is the grouping mark.
     */
    String formatAmount(Context context, double amount) {
        if (context == null) {
            return "";
        }
        String formatted = new DecimalFormat(context.getString(R.string.format_currency_double)).format(amount);
        if (amount < 1000) {
            if (!formatted.contains(",")) {
                formatted = formatted.replace(".", "#").replace(",", "@");
            } else {
                formatted = formatted.replace(".", "@").replace(",", "#");
            }
        } else if (amount >= 1000) {
            if (formatted.indexOf(".") >= 4) {
                formatted = formatted.replace(".", "#").replace(",", "@");
            } else {
                formatted = formatted.replace(".", "@").replace(",", "#");
            }
        }
        //Chuỗi gốc, chuỗi cần thay thế, chuỗi mới
        formatted = formatted.replace("@", groupSeparator)
                .replace("#", decimalSeparator);
        // A one-character result such as "7" becomes "7.000".
        if (formatted.length() == 1) {
            formatted += ".000";
        }
        return formatted;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Both checks move the caret to length - suffixLength, so it cannot rest inside the tail;
        // the nested call from setSelection finds it already there and stops.
        if (getText().toString().length() > suffixLength) {
            if (getSelectionEnd() > getText().toString().length() - suffixLength) {
                setSelection(getText().toString().length() - suffixLength);
            }

            if (getSelectionEnd() < getText().toString().length() - suffixLength) {
                setSelection(getText().toString().length() - suffixLength);
            }
        }

        // Runs after the clamp, so the stored position is the clamped caret, not the tapped spot.
        if (touchPending) {
            touchPending = false;
            cursorPosition = getSelectionEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchPending = true;
        return super.onTouchEvent(event);
    }
}
