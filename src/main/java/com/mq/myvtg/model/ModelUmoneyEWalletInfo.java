package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * E-wallet info of a number (wsGetEwalletInfo). responseCode "00000" means the number has a
 * wallet; the other fields describe that wallet. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyEWalletInfo {

    private String responseCode;

    private String phoneNumber;

    private String accountId;

    private String accountName;

    private String roleId;

    private String pan;

    public String getResponseCode() {
        return responseCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getPan() {
        return pan;
    }
}
