/*
 * Declares a type whose constructor accepts an alias string and keeps no state.
 */
package com.mq.myvtg.service.common;

public class ServiceIdentity {
    public ServiceIdentity(String alias) {
    }
}
