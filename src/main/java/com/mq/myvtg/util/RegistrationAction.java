/*
 * Maps registering and unregistering to the integer codes 0 and 1.
 */
package com.mq.myvtg.util;

public enum RegistrationAction {
    Register(0), UnRegister(1);

    private int code;
    RegistrationAction(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
