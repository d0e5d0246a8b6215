package com.mq.myvtg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mq.myvtg.api.UserSession;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.gateway.GatewayServer;

/** Starts the gateway stand-in on a free port for one test and points UserSession at it. */
public class GatewayRule extends ExternalResource {
    public GatewayServer gateway;

    @Override
    protected void before() {
        gateway = GatewayServer.start(0);
        System.setProperty(UserSession.GATEWAY_PROPERTY, gateway.baseUrl());
        UserSession.setInstance(null);
    }

    @Override
    protected void after() {
        gateway.stop();
        System.clearProperty(UserSession.GATEWAY_PROPERTY);
        UserSession.setInstance(null);
    }

    /**
     * Runs the main looper, and its clock, until the condition holds: answers arrive from a
     * background thread, and layout and animations run on frames.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
