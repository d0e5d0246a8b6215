/*
 * Runs the entry step of a cash-out. It collects a POS id, an amount and an optional note, and
 * keeps the pay button enabled only while the POS id and amount are non-empty. The amount is
 * reformatted with thousands separators on each edit, and formattingAmount guards that rewrite
 * against re-entry. next passes the raw texts to FrgmtCashOutConfirm. The clear and info icons
 * send their touches to onClick, where the info icon toggles a balloon that explains the POS id.
 * infoShown and the balloon's dismiss listener keep the icon image matched to whether the balloon
 * is showing.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.ArrowConstraints;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.OnBalloonDismissListener;
import com.telnemex.app.myunitel.R;

public class FrgmtCashOutPayment extends BaseFragment implements View.OnClickListener {

    Button btn_pay;
    ImageView imgClearPos;
    ImageView icInfo;
    ImageView icClearAmt;

    ImageView icClearCont;

    EditText edt_pos;
    EditText edt_amount;
    EditText edt_content;

    TextView label_invalid_pos_id;
    TextView label_invalid_amt;


    /**
     * True except while onEditAmount is rewriting the text. A call that arrives during that window
     * returns at once.
     */
    private boolean formattingAmount = true;

    private Balloon infoBalloon;
    /**
     * Tracks whether infoBalloon is currently shown. onClick flips it, and the dismiss listener
     * resets it.
     */
    private boolean infoShown = false;

    @SuppressLint("WrongConstant")
    private View createViews(int resId, LayoutInflater p_inflater, ViewGroup p_container) {
        View view = p_inflater.inflate(resId, p_container, false);

        ButterKnife.bind(this, view);
        setupHeader(view);

        ImageButton btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Each PressAnimationTouchListener is given this fragment, the View.OnClickListener whose
        // onClick handles these icon ids.
        icInfo.setOnTouchListener(new PressAnimationTouchListener(this));

        imgClearPos.setOnTouchListener(new PressAnimationTouchListener(this));
        icClearAmt.setOnTouchListener(new PressAnimationTouchListener(this));
        icClearCont.setOnTouchListener(new PressAnimationTouchListener(this));

        Balloon.Builder builder = new Balloon.Builder(getContext());
        builder.setArrowSize(10);
        builder.setArrowOrientation(ArrowOrientation.BOTTOM);
        builder.setArrowConstraints(ArrowConstraints.ALIGN_ANCHOR);
        // Sets a downward arrow at 90% of the width on a full-width balloon. It pairs with
        // showAlignTop in onClick, which places the balloon above the info icon.
        builder.setArrowPosition(0.9f);
        builder.setArrowVisible(true);
        builder.setWidthRatio(1.0f);
        builder.setHeight(65);
        builder.setTextSize(15.0f);

        builder.setElevation(10);
        builder.setCornerRadius(4.0f);

        builder.setAlpha(0.9f);

        builder.setText(getString(R.string.ask_pos_id));
        builder.setTextColor(getResources().getColor(android.R.color.white));
        builder.setTextIsHtml(true);
        builder.setBackgroundColor(getResources().getColor(R.color.red_orange));
        // Keeps the toggle state right when the balloon closes without going through onClick, for
        // example when the user taps the balloon itself under setDismissWhenClicked.
        builder.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                infoShown = false;
                icInfo.setImageResource(R.drawable.ic_info_pos_id);
            }
        });
        builder.setBalloonAnimation(BalloonAnimation.FADE);
        builder.setDismissWhenClicked(true);
        infoBalloon = builder.build();

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_cash_out, inflater, container);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private boolean isPosIdFilled() {
        // Only the POS id gets an error text; an empty amount just leaves the button disabled.
        if (edt_pos.length() <= 0) {
            label_invalid_pos_id.setText(getString(R.string.enter_the_pos_id));
            return false;
        }

        return true;
    }

    private boolean isAmountFilled() {
        if (edt_amount.length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Checks in order. An empty POS id shows its hint and disables pay. Otherwise that hint is
     * cleared, and an empty amount disables pay. When both are filled, the amount hint is cleared,
     * pay is enabled and the method returns true. Content is never checked.
     */
    private boolean updatePayButton() {
        boolean validate = false;

        if (!isPosIdFilled())
            btn_pay.setEnabled(false);
        else {
            label_invalid_pos_id.setText("");

            if (!isAmountFilled())
                btn_pay.setEnabled(false);
            else {
                label_invalid_amt.setText("");

                btn_pay.setEnabled(true);

                validate = true;
            }
        }

        return validate;
    }

    protected void onEditPos() {
        updatePayButton();
    }

    protected void onEditAmount() {
        if (!formattingAmount)
            return;
        // setText notifies text listeners again. Clearing the flag first makes any nested call
        // return instead of formatting the text over and over.
        formattingAmount = false;
        edt_amount.setText(BitmapUtils.formatWithThousands(edt_amount.getText().toString()));
        formattingAmount = true;
        // Rewriting the text moves the cursor, so it is put back at the end to allow further
        // typing.
        edt_amount.setSelection(edt_amount.length());

        updatePayButton();
    }


    protected void next() {

        BitmapUtils.hideKeyboard(getContext());

        // Validates again when the user submits, which also refreshes the hint labels before
        // leaving the screen.
        if (!updatePayButton()) {
            return;
        }

        // The amount is passed as displayed, separators included. The confirm screen removes the
        // commas before sending it.
        openFragment(new FrgmtCashOutConfirm()
                .setPosId(edt_pos.getText().toString())
                .setAmount(edt_amount.getText().toString())
                .setContent(edt_content.getText().toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClearPos:
                edt_pos.setText("");
                break;

            case R.id.icInfo:
                // If the balloon is showing, this click hides it; otherwise it shows it above the
                // icon. In both cases the icon switches between its active and normal image.
                if (infoShown) {
                    infoBalloon.dismiss();
                    infoShown = false;
                    icInfo.setImageResource(R.drawable.ic_info_pos_id);
                } else {
                    infoShown = true;
                    icInfo.setImageResource(R.drawable.ic_info_pos_id_active);
                    infoBalloon.showAlignTop(icInfo);
                }
                break;

            case R.id.imgClearAmount:
                edt_amount.setText("");
                break;

            case R.id.imgClearContent:
                edt_content.setText("");
                break;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.cash_out);
    }
}
