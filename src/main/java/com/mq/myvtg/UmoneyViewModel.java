/*
 * Holds the values of a payment flow in a ViewModel so they survive configuration changes: title,
 * amount, fee, subscriber id, wallet info and a customer type. Every value except custType is kept
 * in a MutableLiveData. The constructor seeds all of them except walletInfo, so the getters start
 * from empty strings and zeros.
 */
package com.mq.myvtg;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mq.myvtg.model.ModelUmoneyEWalletInfo;

public class UmoneyViewModel extends ViewModel {

    private MutableLiveData<String> title;
    private MutableLiveData<Long> amount;
    private MutableLiveData<Long> fee;
    private MutableLiveData<String> subscriberId;
    /**
     * -1 means that no customer type has been set yet.
     */
    private int custType = -1;

    private MutableLiveData<ModelUmoneyEWalletInfo> walletInfo;

    public UmoneyViewModel() {
        title = new MutableLiveData<>();
        amount = new MutableLiveData<>();
        fee = new MutableLiveData<>();
        subscriberId = new MutableLiveData<>();
        walletInfo = new MutableLiveData<>();

        title.setValue("");
        amount.setValue(0l);
        fee.setValue(0l);
        subscriberId.setValue("");
    }

    public void setCustType(int custType) {
        this.custType = custType;
    }

    /**
     * LiveData.setValue must be called on the main thread, so these setters have to be used from
     * there.
     */
    public void setAmount(long amount) {
        this.amount.setValue(amount);
    }

    public void setWalletInfo(ModelUmoneyEWalletInfo walletInfo) {
        this.walletInfo.setValue(walletInfo);
    }

    public void setFee(long fee) {
        this.fee.setValue(fee);
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public String getTitle() {
        return title.getValue();
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId.setValue(subscriberId);
    }

    /**
     * Unboxing a null value would throw; the catch turns that case into 0.
     */
    public long getAmount() {
        try {
            return amount.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getFee() {
        try {
            return fee.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getCustType() {
        return custType;
    }

    public ModelUmoneyEWalletInfo getWalletInfo() {
        return walletInfo.getValue();
    }
}
