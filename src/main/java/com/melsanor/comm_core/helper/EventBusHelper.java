/*
 * Thin wrapper over the default EventBus: post and unregister forward straight to it. register
 * first checks by reflection that the subscriber has a @Subscribe method, because EventBus refuses
 * to register a class without one.
 */
package com.melsanor.comm_core.helper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public class EventBusHelper {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Registers a screen that has @Subscribe methods; others have nothing to register. */
    public static void register(Object subscriber) {
        // getMethods lists only public methods, inherited ones included, so a subscriber declared
        // in a superclass is found as well.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(subscriber);
                return;
            }
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
