package com.mq.myvtg;

import androidx.lifecycle.q;
import androidx.lifecycle.x;

import com.mq.myvtg.model.ModelUmoneyEWalletInfo;

public class UmoneyViewModel extends x {

    private q<String> title;
    private q<Long> amount;
    private q<Long> fee;
    private q<String> subscriberId;
    private int stepIndex = -1;

    private q<ModelUmoneyEWalletInfo> walletInfo;

    public UmoneyViewModel() {
        title = new q<>();
        amount = new q<>();
        fee = new q<>();
        subscriberId = new q<>();
        walletInfo = new q<>();

        title.a("");
        amount.a(0l);
        fee.a(0l);
        subscriberId.a("");
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public void setAmount(long amount) {
        this.amount.a(amount);
    }

    public void setWalletInfo(ModelUmoneyEWalletInfo walletInfo) {
        this.walletInfo.a(walletInfo);
    }

    public void setFee(long fee) {
        this.fee.a(fee);
    }

    public void setTitle(String title) {
        this.title.a(title);
    }

    public String getTitle() {
        return title.a();
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId.a(subscriberId);
    }

    public long getAmount() {
        try {
            return amount.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getFee() {
        try {
            return fee.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public ModelUmoneyEWalletInfo getWalletInfo() {
        return walletInfo.a();
    }
}
