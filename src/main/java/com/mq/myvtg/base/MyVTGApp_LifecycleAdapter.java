/*
 * Routes process lifecycle events to MyVTGApp: ON_START calls onAppForegrounded, ON_STOP calls
 * onAppBackgrounded, and every other event or onAny pass does nothing.
 */
package com.mq.myvtg.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyVTGApp_LifecycleAdapter implements GeneratedAdapter {
  final MyVTGApp mReceiver;

  MyVTGApp_LifecycleAdapter(MyVTGApp receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger myMethodCalls) {
    boolean hasLogger = myMethodCalls != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      // When a MethodCallsLogger is passed, approveCall blocks a repeat call of the same method
      // within one dispatch.
      if (!hasLogger || myMethodCalls.approveCall("onAppBackgrounded", 1)) {
        mReceiver.onAppBackgrounded();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || myMethodCalls.approveCall("onAppForegrounded", 1)) {
        mReceiver.onAppForegrounded();
      }
      return;
    }
  }
}
