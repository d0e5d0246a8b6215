/*
 * Reformats the digits typed into the field as money text through DialogUtils.formatMoney and
 * keeps the caret ahead of a tail as long as the currency unit plus one. The watcher, the touch
 * flag and the selection hook share cursorPosition as in AmountEditText, but the text before a
 * change is compared whole rather than by digits, and zero has no special case.
 */
package com.mq.myvtg.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class MoneyEditText extends EdMontserratRegular {

    private int suffixLength = 0;

    boolean touchPending = false;

    private String previousText = "";

    private int cursorPosition = 0;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = "";

            // Any deletion on text longer than the suffix clears the field; the nested pass from
            // setText("") returns at the empty-length check.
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

                // Text with no digits leaves amount empty, so the field is cleared and the clamps
                // below bring the caret to 0, unless the text before this change was already
                // empty, in which case the typed characters stay.
                if (text.length() > 0) {
                    try {
                        amount = DialogUtils.formatMoney(getContext(), (double) Long.valueOf(text).longValue());
                    } catch (NumberFormatException e) {
                        // Digits beyond the range of a long are not applied, and the typed text stays as entered.
                        return;
                    }
                }

                // Returning when the result equals the whole previous text is what ends the nested
                // passes that setText below triggers, once formatting no longer changes the text.
                if (previousText.equals(amount)) {
                    return;
                }

                // Over 20 characters the result is dropped and the typed text stays.
                if (amount.length() > 20) {
                    return;
                }

                setText(amount);
                // With a three-character currency unit suffixLength is 4, so on a 10-character
                // text the caret is capped at 6 and never enters the unit.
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

    public MoneyEditText(Context context) {
        super(context);
        addTextChangedListener(textWatcher);
        suffixLength = getContext().getResources().getString(R.string.currency_unit).length() + 1; // currency unit plus separator
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(textWatcher);
        suffixLength = getContext().getResources().getString(R.string.currency_unit).length() + 1; // currency unit plus separator
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Any selection change lands the caret at length - suffixLength while the text is longer
        // than the suffix; the nested call from setSelection finds it in place and stops.
        if (getText().toString().length() > suffixLength) {
            if (getSelectionEnd() > getText().toString().length() - suffixLength) {
                setSelection(getText().toString().length() - suffixLength);
            }

            if (getSelectionEnd() < getText().toString().length() - suffixLength) {
                setSelection(getText().toString().length() - suffixLength);
            }
        }

        // Stores the clamped caret after a tap so the next edit advances from there.
        if (touchPending) {
            touchPending = false;
            cursorPosition = getSelectionEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Flags the tap so onSelectionChanged records the caret it produces.
        touchPending = true;
        return super.onTouchEvent(event);
    }
}
