package com.mq.myvtg.config;

/**
 * Whether one app function (a utilities menu item such as "recharge" or "lock_sim") is offered.
 */
public class FunctionConfig {
    public String code;
    public boolean enable;

    public FunctionConfig(String code, boolean enable) {
        this.code = code;
        this.enable = enable;
    }
}
